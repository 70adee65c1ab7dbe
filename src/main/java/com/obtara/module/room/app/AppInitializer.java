/*
 * Runs the room module's startup work in a(Application). It does nothing inside LeakCanary's
 * analyzer process. Otherwise it initialises GlobalConfig, adds three interceptors to the shared
 * ApiClient, and turns on Stetho and the debug tools only in debug builds. It then wraps the
 * window callback of each activity created afterwards in RoomWindowCallBack, and starts the
 * Songstudio loader on the temporary AI directory.
 */
package com.obtara.module.room.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.h.f_2;
import com.jess.arms.utils.ArmsUtils;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

public class AppInitializer implements f_2 {
    @Override
    public void a(@NonNull Application application) {
        // LeakCanary analyses heaps in a separate process of the same app, and returning here
        // keeps that process from repeating the setup below.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }
        GlobalConfig.init(application, false);

        ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.a());
        ApiClient.getInstance().addInterceptor(new com.android.volley.q.b.b());
        ApiClient.getInstance().addInterceptor(new ChuckInterceptor(application));
        if (GlobalConfig.debug) {
            com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
            GlobalConfig.setDebugToolsEnabled(true);
        }

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // The activity's existing callback is wrapped rather than replaced, so the
                // activity's own window handling still runs.
                activity.getWindow().setCallback(new RoomWindowCallBack(activity.getWindow().getCallback(), activity));
            }
        });

        SongstudioInitor.getInstance(ArmsUtils.getContext())
                .startLoad(AppFileUtils.getTmpAiDir().getAbsolutePath());
    }

    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void b(@NonNull Application application) {

    }

}
