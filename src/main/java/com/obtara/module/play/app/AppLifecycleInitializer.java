/*
 * Runs the play module's startup work from the application's onCreate hook. It returns early
 * inside LeakCanary's analyzer process. Otherwise it initializes global config, starts the
 * SongstudioInitor load into the AI temp directory, updates a license and copies face models on
 * the calling thread. Last, it starts effect asset copying on a new background thread.
 */
package com.obtara.module.play.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.play.effect.download.EffectAssetInitializer;
import com.obtara.module.play.mvp.playsing.util.SenseTimeResources;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

public class AppLifecycleInitializer implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // The analyzer runs in its own process, and returning here keeps that process from doing
        // the app's initialization.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        GlobalConfig.init(application, false);
        SongstudioInitor.getInstance(ArmsUtils.getContext()).startLoad(StoragePaths.getAiTempDir().getAbsolutePath());
        SenseTimeResources.updateLicense();
        SenseTimeResources.copyFaceModels();

        // onCreate does not wait for this copy, and nothing here reports when it finishes.
        new Thread(() -> new EffectAssetInitializer().copyAssets()).start();
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
