/*
 * Initialises the SocialManager singleton with the Application when the app is created. It skips
 * this work when running inside LeakCanary's heap-analyzer process.
 */
package com.obtara.claw.login.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.delegate.AppLifecycles;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.social.core.SocialManager;

public class SocialInitLifecycle implements AppLifecycles {

    @Override
    public void onCreate(@NonNull Application application) {
        // LeakCanary runs its analysis in a separate process that also creates the Application, so
        // returning early avoids setting up the social SDK there.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        SocialManager instance = SocialManager.getInstance();
        instance.init(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

    @Override
    public void attachBaseContext(@NonNull Context context) {

    }
}
