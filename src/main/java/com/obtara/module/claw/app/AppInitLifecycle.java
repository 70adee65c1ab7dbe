/*
 * Sets up app-wide services when the application is created. Outside LeakCanary's analyzer
 * process, it initializes GlobalConfig, adds three interceptors to the shared HttpClient, and in
 * debug builds calls the StethoLoader initializer with the app context.
 */
package com.obtara.module.claw.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.q.b.GzipInterceptor;
import com.android.volley.q.b.LogInterceptor;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.utils.ArmsUtils;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.leakcanary.LeakCanary;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.core.api.HttpClient;

public class AppInitLifecycle implements AppLifecycles {
    @Override
    public void attachBaseContext(@NonNull Context base) {

    }

    @Override
    public void onCreate(@NonNull Application application) {
        // LeakCanary's heap-analysis process runs this same Application, so returning early keeps
        // that process from repeating the setup below.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            //这里不需要重新初始化组件
            return;
        }
        // This runs first so that GlobalConfig is ready before the debug check below reads
        // isDebug.
        GlobalConfig.init(application, false);
        HttpClient.getInstance().addInterceptor(new a_2());
        HttpClient.getInstance().addInterceptor(new b_2());
        HttpClient.getInstance().addInterceptor(new ChuckInterceptor(application));
        if (GlobalConfig.isDebug) {
            com.android.volley.s.StethoLoader.initialize(ArmsUtils.getContext());
        }
    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
