package com.jess.arms.integration;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.List;

/**
 * A module's configuration of the framework. Each implementation is named in the manifest as
 * {@code <meta-data android:name="<class>" android:value="ConfigModule"/>} and found by
 * {@link ManifestParser}.
 */
public interface ConfigModule {
    /**
     * Sets options of the app component (base url, http handlers, Gson, OkHttp ...).
     */
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);

    /**
     * Modules with a higher priority are applied first.
     */
    default int priority() {
        return 0;
    }
}
