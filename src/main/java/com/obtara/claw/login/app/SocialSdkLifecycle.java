/*
 * Hooks into the app lifecycle so that SocialManager is initialised with the Application in
 * onCreate; the attachBaseContext and onTerminate callbacks do nothing.
 */
package com.obtara.claw.login.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.social.core.SocialManager;

public class SocialSdkLifecycle implements AppLifecycles {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SocialSdkLifecycle() {
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // If a patch claims this call, SocialManager is not initialised here.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 6809, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        SocialManager.getInstance().init(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
