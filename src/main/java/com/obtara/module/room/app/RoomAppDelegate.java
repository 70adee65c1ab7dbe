/*
 * Application-level setup for the room module, run from the AppLifecycles onCreate hook. It
 * initialises SdkConfig, adds request interceptors to the shared VolleyManager and turns on extra
 * debugging when logging is enabled. It also wraps the window callback of each activity created
 * from then on. Finally it starts the Songstudio loader on the AI temp directory and creates the
 * RoomWindowTracker.
 */
package com.obtara.module.room.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.SongstudioInitor;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.module.core.volley.VolleyManager;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.room.widget.floating.RoomWindowTracker;

public class RoomAppDelegate implements AppLifecycles {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, and null until initWidget runs as the last step of onCreate.
     */
    public RoomWindowTracker windowTracker;

    @Override
    public void onCreate(@NonNull Application application) {
        if(PatchProxy.proxy(new Object[]{application}, this,
                changeQuickRedirect, false, 25285, new Class[]{Application.class},
                void.class).isSupported){
            return;
        }
        // SdkConfig.init runs before SdkConfig.logEnabled is read further down.
        SdkConfig.init(application, false);
        // Interceptors are registered in this order: gzip, then log, then ChuckInterceptor, which
        // takes the application as its context.
        VolleyManager.getInstance().addInterceptor(new com.android.volley.q.b.GzipInterceptor());
        VolleyManager.getInstance().addInterceptor(new com.android.volley.q.b.LogInterceptor());
        // 网络请求, 添加插件
        VolleyManager.getInstance().addInterceptor(new ChuckInterceptor(application));

        // Stetho loading and test mode are switched on only when logging is enabled; otherwise
        // both are skipped.
        if (SdkConfig.logEnabled) {
            com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
            SdkConfig.setTestMode(true);
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if(PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this,
                        changeQuickRedirect, false, 25287, new Class[]{Activity.class, Bundle.class},
                        void.class).isSupported){
                    return;
                }
                super.onActivityCreated(activity, savedInstanceState);
                Window window = activity.getWindow();
                // The wrapper receives the window's current callback along with the activity, so
                // the previous callback is passed on rather than discarded. Activities created
                // before this registration are not wrapped.
                window.setCallback(new RoomWindowCallBack(activity.getWindow().getCallback(), activity));
            }
        });

        // The loader is started with the absolute path of the AI temp directory from StoragePaths.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).startLoad(StoragePaths.getAiTempDir().getAbsolutePath());
        initWidget(application);
    }

    private void initWidget(Application application) {
        if(PatchProxy.proxy(new Object[]{application}, this,
                changeQuickRedirect, false, 25286, new Class[]{Application.class},
                void.class).isSupported){
            return;
        }
        // Each call creates a new tracker that replaces any earlier one, and the tracker registers
        // its own lifecycle callbacks on the application.
        this.windowTracker = new RoomWindowTracker();
        windowTracker.registerLifecycleCallbacks(application);
    }

    /**
     * This method and onTerminate do nothing.
     */
    @Override
    public void attachBaseContext(@NonNull Context context) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }

}
