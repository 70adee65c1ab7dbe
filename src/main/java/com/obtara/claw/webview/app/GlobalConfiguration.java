/*
 * Plugs app-wide hooks into the framework's configuration module. The only hook that does anything
 * is the app lifecycle hook, which appends a new LeakCanaryLifecycle; the option, activity and
 * fragment hooks are left empty, and priority uses the interface default.
 */
package com.obtara.claw.webview.app;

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
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        lifecycles.add(new LeakCanaryLifecycle());
    }

    @Override
    public int priority() {
        return ConfigModule.super.priority();
    }
}
