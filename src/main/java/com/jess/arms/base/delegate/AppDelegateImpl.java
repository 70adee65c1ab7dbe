/*
 * Builds the app's framework objects around BaseApplication's lifecycle. The constructor parses
 * the manifest's ConfigModules and lets each fill the three shared lifecycle lists.
 * attachBaseContext and onCreate then run in that order: onCreate applies the modules' options,
 * builds the app component and registers the activity callbacks, and onTerminate undoes the
 * registrations. getComponent works only between onCreate and onTerminate.
 */
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.ComponentProvider;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ActivityLifecycle;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.integration.FragmentLifecycle;
import com.jess.arms.integration.ManifestParser;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseApplication's delegate: reads the ConfigModules from the manifest, builds the app component
 * from their options, and runs the app, activity and fragment lifecycles they add.
 */
public class AppDelegateImpl implements AppDelegate, ComponentProvider {
    private Application mApplication;
    private AppComponent mAppComponent;
    private AppManager mAppManager;
    /**
     * Non-null only from the constructor until onCreate, which sets it to null after reading the
     * modules' options.
     */
    private List<ConfigModule> mModules;
    private final List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks mActivityLifecycle;

    public AppDelegateImpl(@NonNull Context context) {
        // ArmsUtils gets the base context here so it has one while modules are parsed; onCreate
        // replaces it with the Application.
        ArmsUtils.setContext(context);
        this.mModules = new ManifestParser(context).parse();
        // The lists are filled only here, in manifest order, so a lifecycle that a module adds
        // later is never run or registered.
        for (ConfigModule module : mModules) {
            module.injectAppLifecycle(context, mAppLifecycles);
            module.injectActivityLifecycle(context, mActivityLifecycles);
            module.injectFragmentLifecycle(context, mFragmentLifecycles);
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(@NonNull Application application) {
        this.mApplication = application;
        ArmsUtils.setContext(application);
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : mModules) {
            module.applyOptions(application, builder);
        }
        // Built after every module has run applyOptions, because build() on the GlobalConfigModule
        // builder fixes the options the component reads.
        mAppComponent = DaggerAppComponent.builder()
                .application(application)
                .globalConfigModule(builder.build())
                .build();
        // inject sets mAppManager through setAppManager; this must come before the
        // ActivityLifecycle is created below, or that object would get null.
        mAppComponent.inject(this);
        mModules = null;

        mActivityLifecycle = new ActivityLifecycle(mAppManager, new FragmentLifecycle(), mFragmentLifecycles);
        // The framework's own callback is registered before any module's callbacks.
        application.registerActivityLifecycleCallbacks(mActivityLifecycle);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            application.registerActivityLifecycleCallbacks(lifecycle);
        }
        // Runs after the component exists, so these lifecycles can already call getComponent.
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onCreate(application);
        }
    }

    @Override
    public void onTerminate(@NonNull Application application) {
        if (mActivityLifecycle != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycle);
        }
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            mApplication.unregisterActivityLifecycleCallbacks(lifecycle);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onTerminate(mApplication);
        }
        // With the component cleared, getComponent fails again, as it does before onCreate.
        this.mAppComponent = null;
        this.mApplication = null;
    }

    /**
     * Set by the app component's inject(this).
     */
    public void setAppManager(AppManager appManager) {
        this.mAppManager = appManager;
    }

    @NonNull
    @Override
    public AppComponent getComponent() {
        // The three %s are filled in order: the component's class name, this delegate's class
        // name, and the running Application's class name, or Application's own name when onCreate
        // has not stored one yet.
        Preconditions.checkNotNull(mAppComponent, "%s == null, first call %s#onCreate(Application) in %s#onCreate()",
                AppComponent.class.getName(), getClass().getName(),
                mApplication == null ? Application.class.getName() : mApplication.getClass().getName());
        return mAppComponent;
    }
}
