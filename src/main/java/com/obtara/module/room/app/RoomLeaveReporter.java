/*
 * Measures how long the user stayed in a room and reports it as a click named 离开房间, with staytime
 * in milliseconds. setEnterTime must be called before reportLeave, because the stay time is
 * measured from enterTime.
 */
package com.obtara.module.room.app;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;

public class RoomLeaveReporter {
    private long enterTime;

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void reportLeave(BaseActivity activity) {
        long stayTime = System.currentTimeMillis() - enterTime;
        // A clock that moved backwards gives a negative duration, which is dropped instead of
        // reported.
        if (stayTime < 0) {
            return;
        }
        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(activity), "离开房间", com.jess.arms.base.page.PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) activity), MapUtil.toMap("staytime", stayTime));
    }

}
