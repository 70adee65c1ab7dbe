/*
 * Hooks the login module into app startup: onCreate initializes the SocialManager singleton with
 * the Application, but returns early in LeakCanary's analyzer process, and the other lifecycle
 * callbacks do nothing.
 */
package com.obtara.claw.login.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.social.core.SocialManager;

public class LoginAppLifecycle implements AppLifecycles {

    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        if ( LeakCanary.isInAnalyzerProcess(application)) {
            // LeakCanary 分析进程中不做初始化
            return;
        }
        SocialManager.getInstance().init(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
