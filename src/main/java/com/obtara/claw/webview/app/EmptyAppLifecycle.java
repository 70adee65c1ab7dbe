/*
 * Implements the AppLifecycles callbacks with empty bodies, so attaching, creating and terminating
 * the application each run this code without any effect.
 */
package com.obtara.claw.webview.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyAppLifecycle implements AppLifecycles {
    /**
     * This class never assigns it, so it starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void attachBaseContext(@NonNull Context context) {
    }

    @Override
    public void onCreate(@NonNull Application application) {
    }

    @Override
    public void onTerminate(@NonNull Application application) {
    }
}
