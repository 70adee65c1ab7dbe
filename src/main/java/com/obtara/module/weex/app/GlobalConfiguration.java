/*
 * Registers this module's start-up work with the framework's ConfigModule mechanism. Its only
 * contribution is a WeexInitLifecycle entry, added to the AppLifecycles list in
 * injectAppLifecycle, so Weex is initialised when the application's onCreate runs the collected
 * lifecycles. Global options, activity callbacks and fragment callbacks are left unchanged.
 */
package com.obtara.module.weex.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class GlobalConfiguration implements ConfigModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // When a Robust patch is installed and reports this call as supported, the patch runs in
        // its place and the lifecycle below is not added.
        if (PatchProxy.proxy(new Object[]{context, lifecycles}, this, changeQuickRedirect, false, 29157, new Class[]{Context.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds the lifecycle whose onCreate(Application) initialises Weex.
        lifecycles.add(new WeexInitLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public int priority() {
        // This is the largest possible int, so no other module can report a higher priority.
        return Integer.MAX_VALUE;
    }
}
