/*
 * Startup hook for the play module: only the one-argument Application method a does work, wiring
 * the SDK config, the song studio loader, the record processor and the foreground tracker. The
 * other two callbacks are empty.
 */
package com.obtara.module.play.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.record.db.RecordOpenHelper;

public class PlayAppInitializer implements AppLifecycles {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(@NonNull Context context) {

    }

    @Override
    public void a(@NonNull Application application) {
        // A supported patch result handles initialization and skips every step below.
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 18839, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        SdkConfig.init(application, false);
        // Loading is given the absolute path of the temporary AI directory and uses ArmsUtils'
        // context rather than the application passed in.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).startLoad(StoragePaths.getTmpAiDir().getAbsolutePath());
        // Registers the RecordStore singleton under key 0 with the record database helper.
        RecordOpenHelper.getInstance(application).registerProcessor(0,RecordStore.getInstance());
        // A new tracker is created on each call, so calling this twice would post every foreground
        // event twice.
        application.registerActivityLifecycleCallbacks(new ForegroundTracker());

    }

    @Override
    public void b(@NonNull Application application) {

    }
}
