/*
 * Answers user queries from Weex by looking up LoginService through the ARouter path
 * "/login/service/LoginService". It returns either the logged-in user's data as parsed JSON or a
 * login flag in a result map.
 */
package com.tortavio.weex.module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.obtara.common.res.utils.WeexUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;

public class WXUserModule extends WXModule {


    @JSMethod(uiThread = true)
    public void getUserInfo(JSCallback callback) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // A missing service or login result leaves userInfo null, which Gson serializes as "null"
        // before fastjson parses it for the callback.
        UserBase userInfo = (loginService == null || loginService.getLoginResult() == null) ? null : loginService.getLoginResult().getUser();
        String userJson = new Gson().toJson(userInfo);
        callback.invoke(JSON.parse(userJson));
    }


    @JSMethod(uiThread = true)
    public void isLoggedIn(JSCallback callback) {
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // Reports false when the service cannot be found, as well as when the user is not logged
        // in.
        callback.invoke(WeexUtils.buildResultMap((Boolean) (service != null && service.isLoggedIn()), null));
    }
}
