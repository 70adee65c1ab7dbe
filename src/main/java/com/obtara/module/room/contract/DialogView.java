/*
 * Callbacks for a dialog: a loaded notice, a time value to show, and dismissal.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;

public interface DialogView extends IView {
    public void getNoticeSucceed(String notice);

    public void showTime(int time);

    public void dissMissDialog();
}
