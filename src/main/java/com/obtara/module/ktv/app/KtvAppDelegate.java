/*
 * Runs this module's start-up work for the host application's lifecycle callbacks. Only
 * a(Application) does anything: it sets up the SDK configuration, starts the song studio loader on
 * the temporary AI directory, and registers the record file helper with the record database
 * helper. attachBaseContext and b are left empty.
 */
package com.obtara.module.ktv.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.record.f.RecordFileHelper;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.record.db.RecordOpenHelper;

public class KtvAppDelegate implements AppLifecycles {

    /**
     * Robust redirect shared by the class; when its proxy reports a call as supported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(@NonNull Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 18651, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }

        SdkConfig.init(application, false);
        // The loader takes the absolute path of the temporary AI directory as a string.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).startLoad(StoragePaths.getTmpAiDir().getAbsolutePath());
        // The record file helper singleton is registered under processor key 1.
        RecordOpenHelper.getInstance(application).registerProcessor(1, RecordFileHelper.getInstance());

    }

    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void b(@NonNull Application application) {

    }
}
