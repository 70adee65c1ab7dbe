/*
 * Registered as an app lifecycle hook. onCreate only asks LeakCanary whether the current process
 * is its analyzer process and drops the answer, and attachBaseContext and onTerminate do nothing.
 */
package com.obtara.module.share.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;

public class LeakCanaryInit implements AppLifecycles {
    @Override
    public void onCreate(@NonNull Application application) {
        LeakCanary.isInAnalyzerProcess(application);
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
