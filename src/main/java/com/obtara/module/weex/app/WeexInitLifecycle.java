/*
 * Starts Weex when the application is created by handing the Application to the helper from
 * WXConfigHelper.getInstance(). Attaching the base context and termination do nothing.
 */
package com.obtara.module.weex.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.weex.WXConfigHelper;
import com.jess.arms.base.delegate.AppLifecycles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WeexInitLifecycle implements AppLifecycles {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@NonNull Application application) {
        // If a supported patch answers here, it runs instead and initWeex is not called from this
        // method.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 29156, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        WXConfigHelper.getInstance().initWeex(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }
}
