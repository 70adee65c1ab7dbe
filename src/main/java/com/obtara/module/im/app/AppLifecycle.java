/*
 * Registered by GlobalConfiguration, this application hook only acts on creation, where it
 * initialises GlobalConfig with the application and false. Attach and terminate do nothing.
 */
package com.obtara.module.im.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;

public class AppLifecycle implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

    @Override
    public void onCreate(@NonNull Application context) {
        // LeakCanary runs its heap analysis in a separate process, and returning here keeps
        // GlobalConfig from being initialised in that process.
        if (LeakCanary.isInAnalyzerProcess(context)) {
            return;
        }
        GlobalConfig.init(context, false);
    }
}
