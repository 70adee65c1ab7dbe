/*
 * Hooks the push module into app startup through the ConfigModule interface. At application
 * onCreate it registers the push receiver via PushPlugin. If notifications are disabled and the
 * tips have not been shown yet, it also resolves the class behind the "/claw/main" route into
 * mClawMainClass. The activity callback then checks each resumed activity against that class and,
 * on the first match, shows the notification guide and clears the field. The field is the only
 * state the two callbacks share, so the app callback must run first for the activity callback to
 * do anything.
 */
package com.obtara.module.push.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.module.push.core.PushPlugin;
import com.obtara.module.push.guide.PushUtils;

import java.util.List;

@Keep
public final class GlobalConfiguration implements ConfigModule {
    /**
     * Null unless onCreate found notifications disabled, and set back to null after the first
     * matching resume.
     */
    private Class<?> mClawMainClass;

    @Override
    public void injectActivityLifecycle(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // isInstance also matches subclasses of the resolved main screen class.
                if ((mClawMainClass != null) && mClawMainClass.isInstance(activity)) {
                    // Checks again at resume time, because the user may have enabled notifications
                    // since startup.
                    if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                        PushUtils.showNotificationGuide(activity);
                    }
                    // Cleared even when notifications are now enabled, so the check runs at most
                    // once per process.
                    mClawMainClass = null;
                }
            }
        });
    }

    @Override
    public void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecycles() {
            @Override
            public void onCreate(@NonNull Application application) {
                // Registers PushReceiverImpl with the push manager during application creation.
                PushPlugin.initProvider(context);
                NotificationManagerCompat nm = NotificationManagerCompat.from(context);
                if (!PushUtils.isNotificationTipsShown() && !nm.areNotificationsEnabled()) {
                    // Resolve the main screen class so the guide can be shown once it is resumed
                    Postcard postcard = ARouter.getInstance().build("/claw/main");
                    // completion fills in the postcard's destination class from the route table
                    // without starting any activity.
                    LogisticsCenter.completion(postcard);
                    mClawMainClass = postcard.getDestination();
                }
            }

            @Override
            public void onTerminate(@NonNull Application application) {

            }

            @Override
            public void attachBaseContext(@NonNull Context context) {

            }
        });
    }

    @Override
    public void injectFragmentLifecycle(@NonNull Context context, @NonNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {

    }

    @Override
    public int priority() {
        // Keeps the interface's default ordering among config modules.
        return ConfigModule.super.priority();
    }
}
