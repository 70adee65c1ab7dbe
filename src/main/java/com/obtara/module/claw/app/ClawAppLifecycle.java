/*
 * Module start-up hook: when the application is created, it sets up global config and adds
 * interceptors to the shared ApiClient. It then turns on Stetho in debug builds, registers six
 * named modules with the WeexService obtained through ARouter, and installs an activity lifecycle
 * tracker. attachBaseContext and onTerminate do nothing.
 */
package com.obtara.module.claw.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.weex.module.WXCachedUserDataModule;
import com.obtara.module.claw.weex.module.WxCommentModule;
import com.obtara.module.claw.weex.module.WxPlayBondDialogModule;
import com.obtara.module.claw.weex.module.WxPreviewImageModule;
import com.obtara.module.claw.weex.module.WxRedDotModule;
import com.obtara.module.claw.weex.module.WxReportModule;
import com.obtara.module.core.api.ApiClient;

/**
 * @Description: 模块生命周期
 */
public class ClawAppLifecycle implements AppLifecycles {


    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        //leakCanary内存泄露检查
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        GlobalConfig.init(application, false);
        ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.GzipInterceptor());
        ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.LogInterceptor());
        // Chuck records HTTP traffic for inspection inside the app and is given the application
        // context for that.
        ApiClient.getInstance().addInterceptor(new ChuckInterceptor(application));

        if (GlobalConfig.isDebug) {
            com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
        }

        // ARouter resolves the path to the service instance registered there; the cast assumes
        // that object is a WeexService.
        WeexService service = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();

        // Each call pairs a string name with a module class, so changing a name changes what
        // callers must look the module up by.
        service.registerModule2("cachedUserData", WXCachedUserDataModule.class);
        service.registerModule2("redDot", WxRedDotModule.class);
        service.registerModule2("report", WxReportModule.class);
        service.registerModule2("comment", WxCommentModule.class);
        service.registerModule2("previewImage", WxPreviewImageModule.class);
        service.registerModule2("playBand", WxPlayBondDialogModule.class);

        application.registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    @Override
    public void onTerminate(@NonNull Application application) {
    }
}
