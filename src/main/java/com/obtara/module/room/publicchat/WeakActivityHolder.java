/*
 * Gives subclasses a RoomBaseActivity. The constructor wraps the argument in a WeakReference and
 * also stores the referent, read back at once, in a plain field.
 */
package com.obtara.module.room.publicchat;

import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

import java.lang.ref.WeakReference;

/**
 * 持有RoomBaseActivity 弱引用的类
 */
public class WeakActivityHolder {
    protected WeakReference<RoomBaseActivity> activityRef;
    protected RoomBaseActivity activity;
    protected WeakActivityHolder(RoomBaseActivity activity){
        this.activityRef=new WeakReference<>(activity);
        this.activity=activityRef.get();
    }
}
