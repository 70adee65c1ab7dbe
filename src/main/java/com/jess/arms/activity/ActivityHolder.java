/*
 * Pairs an Activity with an enabled flag, both fixed at construction and exposed through getters.
 */
package com.jess.arms.activity;

import android.app.Activity;

public class ActivityHolder {
    Activity activity;
    boolean enabled;

    public ActivityHolder(Activity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
