/*
 * Holds an activity only weakly, so keeping this object does not keep the activity alive.
 */
package com.obtara.module.play.ref;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityRef<T extends Activity> extends BaseRef {
    private WeakReference<T> activityRef;

    public ActivityRef(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    /**
     * A finishing activity counts as unavailable even while it is still reachable.
     */
    @Deprecated
    public T getActivity() throws RuntimeException {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {//获取不到返回null, 由调用方自行决定是否判空
            return null;
        }
        return (T) activity;
    }

}
