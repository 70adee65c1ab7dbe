/*
 * Configures the framework's ConfigModule mechanism by adding one AppLifecycle to the application
 * lifecycle list, so that AppLifecycle.onCreate runs when the application starts. The activity and
 * fragment lifecycle lists and the global options builder are left untouched.
 */
package com.obtara.module.im.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

@Keep
public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public int priority() {
        // The interface's default priority is used unchanged.
        return ConfigModule.super.priority();
    }

}
