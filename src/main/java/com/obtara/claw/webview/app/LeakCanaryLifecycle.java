package com.obtara.claw.webview.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;

/**
 *
 * LeakCanary 生命周期
 *
 */

public class LeakCanaryLifecycle implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // Any app setup added to this method belongs after this check, so that it is skipped in
        // the analyzer process.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
