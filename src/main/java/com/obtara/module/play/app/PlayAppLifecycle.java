package com.obtara.module.play.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.h.f_2;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;

/**
 * App生命周期监听
 */
public class PlayAppLifecycle implements f_2 {
    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void a(@NonNull Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        GlobalConfig.init(application, false);
        SongstudioInitor.getInstance(ArmsUtils.getContext())
                .startLoad(AppFileUtils.getTmpAiDir().getAbsolutePath());

        RecordOpenHelper.getInstance(application)
                .registerHandler(0, RecordStorage.getInstance());

        application.registerActivityLifecycleCallbacks(new CardActivityLifecycle());

    }

    @Override
    public void b(@NonNull Application application) {

    }

}
