/*
 * Framework configuration module for the chat feature. It leaves global options and the activity
 * and fragment callbacks untouched, and registers ChatAppLifecycle so its Application callbacks
 * run alongside those of other modules. It keeps the ConfigModule default priority instead of
 * choosing its own.
 */
package com.obtara.module.chat.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

/**
 * 这里可以给框架配置一些初始化的参数或者操作
 * 实现 {@link ConfigModule}
 */
public final class GlobalConfiguration implements ConfigModule {

    /**
     * Left empty, so the builder keeps whatever settings other modules or framework defaults
     * supply.
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    }


    /**
     * Adds to the list passed in rather than replacing it, so lifecycles registered by other
     * modules are kept.
     */
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        //AppLifecycles 在Application的生命周回调, 可以添加多个
        lifecycles.add(new ChatAppLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {}

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {}

    @Override
    public int priority() {
        // Delegates to the interface default instead of returning a custom value.
        return ConfigModule.super.priority();
    }
}
