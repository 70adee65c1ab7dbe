/*
 * Module configuration that the framework reads through ConfigModule to hook the album module into
 * the application. Its only effect is adding one AlbumAppLifecycle to the application lifecycle
 * list. It leaves the activity and fragment callback lists and the global config builder
 * untouched, and it keeps the interface's default priority.
 */
package com.obtara.module.album.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

/**
 * <pre>
 *     desc   : 模块配置，注册 Application 生命周期回调
 * </pre>
 */
@Keep
public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        // Each call appends a new instance, so calling this twice would register the lifecycle
        // twice.
        lifecycles.add(new AlbumAppLifecycle());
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
    public int priority(){ return ConfigModule.super.priority(); }
}
