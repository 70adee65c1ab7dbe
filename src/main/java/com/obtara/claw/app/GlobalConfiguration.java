/*
 * Framework config module. It leaves app options and activity callbacks untouched and adds a
 * fragment callback that hands each destroyed fragment to the RefWatcher held in the app
 * component's extras. It also registers ClawAppLifecycle, whose onCreate must store that extras
 * entry before any fragment is destroyed.
 */
package com.obtara.claw.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.utils.ArmsUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

/**
 * ================================================
 * 这里面放着留给框架的扩展配置,
 * <p>
 * ================================================
 */
@Keep
public final class GlobalConfiguration implements ConfigModule {

    /**
     * Left empty, so the builder keeps the framework's defaults.
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // One callback is appended per call. It looks up the extras entry again on every fragment
        // destruction rather than caching it, so it uses whatever value is stored at that moment.
        lifecycles.add(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                // Expects the entry ClawAppLifecycle.onCreate(Application) puts under the RefWatcher
                // class name, which is RefWatcher.DISABLED.
                RefWatcher refWatcher = (RefWatcher) ArmsUtils.obtainAppComponentFromContext(f.getActivity()).extras().get(RefWatcher.class.getName());
                // The fragment passed to watch is the one being destroyed.
                refWatcher.watch(f);
            }
        });
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // AppLifecycle 是 Application 的代理类,可以在此处为项目加入一些全局事件的监听
        lifecycles.add(new ClawAppLifecycle());
    }

    @Override
    public int priority() {
        // The default priority.
        return ConfigModule.super.priority();
    }

}
