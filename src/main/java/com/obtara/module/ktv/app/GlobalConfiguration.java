/*
 * Plugs this module into the arms framework's ConfigModule setup. It adds KtvLifecycle to the app
 * lifecycle and adds an activity callback that refreshes the shared ScreenInfo whenever an
 * activity is created. The global options and the fragment lifecycle are left empty, and the
 * priority is the interface default.
 */
package com.obtara.module.ktv.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;
import com.obtara.common.sdk.utils.ScreenInfo;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new KtvLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, final List<Application.ActivityLifecycleCallbacks> lifecycles) {
        // ActivityLifecycleAdapter means only onActivityCreated needs overriding here.
        lifecycles.add(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Rereads the default display on each creation, so the screen metrics follow
                // rotation or display changes between activities.
                ScreenInfo.getInstance().updateFromDisplay(activity.getWindowManager().getDefaultDisplay());
            }
        });
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public int priority() {
        return ConfigModule.super.priority();
    }
}
