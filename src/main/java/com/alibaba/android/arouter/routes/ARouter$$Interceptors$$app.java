package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

/**
 * The app's navigation interceptors by priority (see RouteIndex). At priority 8 the login check
 * is registered; com.obtara.claw.app.RouterInterceptor, a pass-through that claims the same
 * priority, is not (ARouter allows one interceptor per priority).
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        RouteIndex.interceptor(interceptors, 7, "com.obtara.module.play.mvp.playsing.PlaySingRecordInterceptor");
        RouteIndex.interceptor(interceptors, 8, "com.obtara.claw.app.RouterLoginInterceptor");
    }
}
