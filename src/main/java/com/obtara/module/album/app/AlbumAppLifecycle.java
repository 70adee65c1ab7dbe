/*
 * Application lifecycle hooks for the album module, added to the framework by GlobalConfiguration.
 * attachBaseContext and onTerminate do nothing. onCreate only asks LeakCanary whether the current
 * process is its heap-analysis process.
 */
package com.obtara.module.album.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;

/**
 * <pre>
 *     desc   : 配置信息模块Application声明周期的实例
 * </pre>
 */
public class AlbumAppLifecycle implements AppLifecycles {

    @Override
    public void onCreate(@NonNull Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

}
