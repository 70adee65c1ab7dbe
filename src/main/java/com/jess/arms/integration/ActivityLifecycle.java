/*
 * Reacts to every activity the application hosts: creation adds it to AppManager, resume marks it
 * current, stop clears that mark and destruction removes it. For IActivity implementations it
 * registers them on the event bus and passes them the app component. When they use fragments, it
 * also attaches the framework's FragmentLifecycle and every module-supplied fragment callback.
 * Registration and unregistration on the bus both ask useEventBus(), so it must give the same
 * answer for the activity's whole life.
 */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

/**
 * Keeps AppManager's activity list, sets up each IActivity (its component and its event-bus
 * registration) and watches its fragments with the framework's and the modules' callbacks.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final AppManager mAppManager;
    private final FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycle;
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles;

    public ActivityLifecycle(AppManager appManager, FragmentManager.FragmentLifecycleCallbacks fragmentLifecycle,
                             List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles) {
        this.mAppManager = appManager;
        this.mFragmentLifecycle = fragmentLifecycle;
        this.mFragmentLifecycles = fragmentLifecycles;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mAppManager.addActivity(activity);
        if (activity instanceof IActivity) {
            IActivity iActivity = (IActivity) activity;
            if (iActivity.useEventBus()) {
                EventBusManager.getInstance().register(activity);
            }
            // onActivityCreated is dispatched from the activity's own super.onCreate, so the
            // component is set up before the rest of that activity's onCreate runs.
            iActivity.setupActivityComponent(ArmsUtils.obtainAppComponentFromContext(activity));
            if (iActivity.useFragment() && activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                // The true flag registers the callbacks recursively, so fragments nested inside
                // other fragments are reported too; the framework's callbacks are registered
                // before the modules' ones.
                fragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycle, true);
                for (FragmentManager.FragmentLifecycleCallbacks callbacks : mFragmentLifecycles) {
                    fragmentManager.registerFragmentLifecycleCallbacks(callbacks, true);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mAppManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The next activity resumes before the previous one stops, so clearing unconditionally
        // would wipe out the newly resumed activity; only a matching current activity is cleared.
        if (mAppManager.getCurrentActivity() == activity) {
            mAppManager.setCurrentActivity(null);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mAppManager.removeActivity(activity);
        if (activity instanceof IActivity && ((IActivity) activity).useEventBus()) {
            EventBusManager.getInstance().unregister(activity);
        }
    }
}
