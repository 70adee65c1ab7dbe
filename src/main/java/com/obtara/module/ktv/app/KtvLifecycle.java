/*
 * App lifecycle hooks for the KTV module. onCreate sets up the global config, starts loading a
 * song studio component from the temp AI directory, and registers the record file handler with the
 * record database helper. The attach and terminate hooks are empty.
 */
package com.obtara.module.ktv.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.record.f.RecordFileHelper;
import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;

public class KtvLifecycle implements AppLifecycles {


    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // Skip init in LeakCanary's analyzer process.
            return;
        }

        // Runs before the song studio load and the handler registration below, which come later in
        // this same method.
        GlobalConfig.init(application, false);

        // The load is handed the absolute path of AppFileUtils' temp AI directory as its working
        // location.
        SongstudioInitor.getInstance(ArmsUtils.getContext())
                .startLoad(AppFileUtils.getTmpAiDir().getAbsolutePath());

        // RecordFileHelper (the record DAO) is registered under handler key 1 with the record database helper.
        RecordOpenHelper.getInstance(application).registerHandler(1, RecordFileHelper.getInstance());
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
