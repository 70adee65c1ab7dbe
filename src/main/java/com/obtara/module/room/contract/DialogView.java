package com.obtara.module.room.contract;

import com.jess.arms.mvp.d;

/**
 * Dialog callbacks: notice text, a time value to show, and closing.
 */
public interface DialogView extends d {
    public void getNoticeSucceed(String notice);

    public void showTime(int time);

    public void dissMissDialog();
}
