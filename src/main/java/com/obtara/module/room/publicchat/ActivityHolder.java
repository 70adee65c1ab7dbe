/*
 * Wraps a RoomBaseActivity for subclasses: the constructor stores it both in a weak reference and
 * in the protected activity field, and getActivity reads it back through the weak reference.
 */
package com.obtara.module.room.publicchat;

import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

import java.lang.ref.WeakReference;

/**
 * RoomBaseActivity 持有者
 */

public class ActivityHolder {
    protected WeakReference<RoomBaseActivity> activityRef;
    protected RoomBaseActivity activity;

    public ActivityHolder(RoomBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.activity = activityRef.get();
    }

    public RoomBaseActivity getActivity() {
        return activityRef.get();
    }

}
