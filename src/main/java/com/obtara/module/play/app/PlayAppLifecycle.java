/*
 * Sets up this module when the application is created. It initialises global config, starts the
 * song studio loader on the temporary AI directory, registers the record database handler, and
 * adds the activity counter that drives card loading.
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
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;

/**
 * App生命周期监听
 */
public class PlayAppLifecycle implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // LeakCanary's analyzer runs in its own process, so setup is skipped there.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        GlobalConfig.init(application, false);
        SongstudioInitor.getInstance(ArmsUtils.getContext())
                .startLoad(AppFileUtils.getTmpAiDir().getAbsolutePath());

        RecordOpenHelper.getInstance(application)
                .registerHandler(0, RecordStorage.getInstance());

        // Registered during Application.onCreate, before any activity starts, so the counter sees
        // the first start from zero.
        application.registerActivityLifecycleCallbacks(new CardActivityLifecycle());

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

}
