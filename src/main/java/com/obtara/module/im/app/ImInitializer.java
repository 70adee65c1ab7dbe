/*
 * Plugs this module into the application's lifecycle: when the application is created it
 * initializes the shared SDK configuration with that application and a false flag. The attach and
 * terminate callbacks do nothing.
 */
package com.obtara.module.im.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.SdkConfig;

/**
 * 本模块注入的 Application 生命周期回调
 */

public class ImInitializer implements AppLifecycles {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@NonNull Application application) {
        // If a Robust patch is loaded and supports this method, the patched code runs instead and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 15935, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        //初始化一些数据
        SdkConfig.init(application, false);
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
