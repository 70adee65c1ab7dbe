/*
 * Route interceptor. When the user is logged in, every route passes. When logged out, only the
 * login and webview groups pass; any other route opens the login page and is interrupted with an
 * exception.
 */
package com.obtara.claw.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.service.login.service.LoginService;

/**
 * 路由跳转前拦截器.
 *
 */
@Interceptor(priority = 8, name = "RouterInterceptor")
public class RouterLoginInterceptor implements IInterceptor {

    private Context context;
    // 依赖服务
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (!loginService.isLoggedIn()) {
            // Splitting "/login" on "/" gives "login" at index 1, so the group must equal login or
            // webview exactly, with case counted.
            if (postcard.getGroup().equals("/login".split("/")[1])
                    || postcard.getGroup().equals("/webview".split("/")[1])) {
                callback.onContinue(postcard);
                return;
            } else {   // 重定向到登录页
                loginService.openLoginPage(context);
                callback.onInterrupt(new Exception("用户没有登陆"));
                return;
            }
        }
        callback.onContinue(postcard);
    }
}
