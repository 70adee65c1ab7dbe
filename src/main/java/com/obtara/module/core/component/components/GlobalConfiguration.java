/*
 * Framework configuration module that adds app and activity lifecycle hooks. On application
 * creation it initializes SensorsConfig, and it counts started activities to report when the app
 * comes to the foreground or leaves it. The options, fragment hooks and priority change nothing
 * beyond logging and the interface default.
 */
package com.obtara.module.core.component.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.module.core.biz.statistics.DeviceReporter;
import com.obtara.module.core.biz.statistics.SensorsConfig;

import java.util.List;

/**
 * 这里是全局配置，有关全局的内容都可以在这里设置.
 */
@Keep
public class GlobalConfiguration implements ConfigModule {
    private final static String TAG = "CoreGlobalConfiguration";

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        CLog.d(TAG, "applyOptions");
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        CLog.d(TAG, "injectAppLifecycle");
        lifecycles.add(new AppLifecycles() {
            @Override
            public void attachBaseContext(@NonNull Context context) {
            }

            @Override
            public void onCreate(@NonNull Application application) {
                // Uses the context passed to injectAppLifecycle, not the application argument.
                SensorsConfig.init(context);
            }

            @Override
            public void onTerminate(@NonNull Application application) {
            }
        });
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        CLog.d(TAG, "injectActivityLifecycle");
        lifecycles.add(new ActivityLifecycleAdapter() {
            // Shared across all activities; the app is in the foreground while this count is above
            // zero.
            private int startedCount = 0;
            private long startTime;
            private boolean firstLaunch = true;

            @Override
            public void onActivityStarted(Activity activity) {
                ++startedCount;
                // Runs only on the 0 to 1 transition. For example, starting A (count 1) reports
                // open, and moving from A to B goes to 2 and then 1 with no report. Returning from
                // the background reports through reportClose, since firstLaunch is already false.
                if (startedCount == 1) {
                    if (firstLaunch) {
                        DeviceReporter.reportOpen();
                        firstLaunch = false;
                    } else {
                        DeviceReporter.reportClose();
                    }
                    // Switch to foreground
                    startTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --startedCount;
                if (startedCount == 0) {
                    // Switch to background
                    CLog.e(TAG, "onActivityStopped: App进入后台");
                    // startTime is cleared to zero after each report, so stay time is measured
                    // only from a recorded foreground start.
                    if (startTime > 0) {
                        DeviceReporter.reportStayTime(System.currentTimeMillis() - startTime);
                    }
                    startTime = 0;
                }
            }
        });
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        CLog.d(TAG, "injectFragmentLifecycle");
    }

    @Override
    public int priority() {
        return ConfigModule.super.priority();
    }
}
