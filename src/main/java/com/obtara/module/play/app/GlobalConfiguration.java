/*
 * Configuration module that the arms framework loads for this library. Its only effect is adding
 * PlayAppLifecycle to the app lifecycle list, and that class in turn registers the card activity
 * callbacks. The option, activity and fragment hooks stay empty.
 */
package com.obtara.module.play.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

/**
 * lib模块下组件生命周期管理类
 */
@Keep
public final class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
    }

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        //添加组件app生命周期回调
        lifecycles.add(new PlayAppLifecycle());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

    @Override
    public int priority() {
        // Keeps the default priority from the ConfigModule interface.
        return ConfigModule.super.priority();
    }


}
