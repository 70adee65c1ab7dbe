/*
 * Plugs the share module into the framework's ConfigModule setup. Its only contribution is adding
 * ShareAppInitializer to the application lifecycle list; the activity, fragment and option hooks
 * add nothing, and priority keeps the interface default. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.obtara.module.share.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

@Keep
public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> list) {
        list.add(new ShareAppInitializer());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> list) {

    }

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public int priority() {
        return ConfigModule.super.priority();
    }

}
