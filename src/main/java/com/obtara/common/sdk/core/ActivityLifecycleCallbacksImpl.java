/*
 * Overrides only the create and destroy callbacks; every other lifecycle event keeps the behaviour
 * of ActivityLifecycleAdapter. Each message carries the activity's toString().
 */
package com.obtara.common.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ActivityLifecycleAdapter;

/**
 * 监听框架中 {@link Activity} 的生命周期 (logs creation and destruction, like FragmentLifecycleCallbacksImpl)
 */
public class ActivityLifecycleCallbacksImpl extends ActivityLifecycleAdapter {

    /**
     * One tag for both messages, so the logs can be filtered by it.
     */
    private static final String TAG = "ActivityLifecycleCallbacks";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        CLog.d(TAG, activity + " - onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CLog.d(TAG, activity + " - onActivityDestroyed");
    }
}
