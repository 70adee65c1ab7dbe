/*
 * Sets up the claw module when the Application-taking lifecycle callback runs. It initializes the
 * SDK config and adds gzip, logging and Chuck interceptors to the shared VolleyManager. It starts
 * Stetho only when logging is enabled. It looks up the Weex service through ARouter and registers
 * seven claw Weex modules under fixed names. It then attaches a ForegroundTracker and finally
 * requests a hotfix. The Context-taking a and b callbacks are empty.
 */
package com.obtara.module.claw.app;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.patch.HotfixManager;
import com.obtara.module.claw.weex.module.WXCachedUserDataModule;
import com.obtara.module.claw.weex.module.WxCommentModule;
import com.obtara.module.claw.weex.module.WxPlayBondDialogModule;
import com.obtara.module.claw.weex.module.WxPreviewImageModule;
import com.obtara.module.claw.weex.module.WxRedDotModule;
import com.obtara.module.claw.weex.module.WxReportModule;
import com.obtara.module.claw.weex.module.WxSetSmallRoomFromModule;
import com.obtara.module.core.volley.VolleyManager;

/**
 * <p>Description :Claw模块在Application生命周期中的初始化
 */
public class ClawAppInitializer implements AppLifecycles {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void a(@NonNull Application application) {
        // When a patch is set on changeQuickRedirect and handles this call, PatchProxy reports it
        // as supported and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 11333, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        SdkConfig.init(application, false);
        //为VolleyManager添加拦截器
        VolleyManager.getInstance().addInterceptor(new com.android.volley.q.b.GzipInterceptor());
        // Each interceptor is added after the one before it, so all three must be in place before
        // any later Volley request is made.
        VolleyManager.getInstance().addInterceptor(new com.android.volley.q.b.LogInterceptor());
        ChuckInterceptor chuckInterceptor = new ChuckInterceptor(application);
        VolleyManager.getInstance().addInterceptor(chuckInterceptor);
        // logEnabled is read only after SdkConfig.init above, so it reflects the value that init
        // set.
        if (SdkConfig.logEnabled) {
            com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
        }

        //注册weex模块
        WeexService weexService = (WeexService) ARouter.getInstance().build("/weex/service/WeexService").navigation();
        // Each string is the name under which Weex pages reach the paired module class, so
        // renaming one breaks the pages that call it.
        weexService.registerModule2("cachedUserData", WXCachedUserDataModule.class);
        weexService.registerModule2("redDot", WxRedDotModule.class);
        weexService.registerModule2("report", WxReportModule.class);
        weexService.registerModule2("comment", WxCommentModule.class);
        weexService.registerModule2("previewImage", WxPreviewImageModule.class);
        weexService.registerModule2("playBand", WxPlayBondDialogModule.class);
        weexService.registerModule2("room", WxSetSmallRoomFromModule.class);
        // A new tracker is created on each call, and its count lives in that instance.
        application.registerActivityLifecycleCallbacks(new ForegroundTracker());
        HotfixManager.getInstance().requestHotfix();
    }

    @Override
    public void b(@NonNull Application application) {

    }
}
