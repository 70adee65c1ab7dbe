/*
 * Pairs an activity with a boolean flag, both given at construction and exposed through getters;
 * the holder keeps a strong reference to the activity.
 */
package com.jess.arms.holder;

import android.app.Activity;

public class ActivityHolder {
    Activity activity;
    boolean flag;

    public ActivityHolder(Activity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean getFlag() {
        return flag;
    }
}
