/*
 * Wraps an activity's existing window callback and forwards each call to it; when the window gains
 * focus, it also asks ClipboardPasswordChecker to check the clipboard for that activity.
 */
package com.obtara.module.room.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.obtara.module.room.mvp.ui.view.ClipboardPasswordChecker;

/**
 * WindowCallbackWrapper is a library-restricted API, hence the lint suppression.
 */
@SuppressLint("RestrictedApi")
public class RoomWindowCallBack extends WindowCallbackWrapper {
    private Activity mActivity;

    public RoomWindowCallBack(Window.Callback wrapped, Activity activity) {
        super(wrapped);
        mActivity = activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The wrapped callback is notified first, so the activity sees the focus change before the
        // clipboard check runs.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ClipboardPasswordChecker.getInstance().checkClipboard(mActivity, "onWindowFocusChanged");
        }
    }
}
