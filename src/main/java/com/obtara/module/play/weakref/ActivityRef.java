/*
 * Holds an Activity weakly so this holder does not keep it alive; getActivity returns null once
 * the activity is collected or finishing.
 */
package com.obtara.module.play.weakref;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityRef<T extends Activity> extends WeakRefBase {

    private WeakReference<T> activityRef;

    public ActivityRef(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Deprecated
    public T getActivity() throws RuntimeException {
        T activity = activityRef.get();
        return (activity != null && !activity.isFinishing()) ? activity : null;
    }
}
