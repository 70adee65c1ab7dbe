package com.obtara.module.room.publicchat;

import android.content.Context;

import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

/**
 * Base of the room's chat handlers: the room screen they write for, as the context for texts and
 * as the judge of who the current user is.
 */
public class BaseChatHandler extends WeakActivityHolder {
    protected final Context context;

    protected BaseChatHandler(RoomBaseActivity activity) {
        super(activity);
        this.context = activity;
    }

    protected RoomBaseActivity getRoomManager() {
        return activity;
    }
}
