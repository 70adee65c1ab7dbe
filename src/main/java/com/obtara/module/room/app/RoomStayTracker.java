/*
 * Measures how long a user stayed in a room and reports it as a click event on leaving.
 * setStartTime must be called first with a millisecond timestamp. reportStayTime then computes the
 * elapsed time against System.currentTimeMillis and sends it through ActionNodeReport.
 */
package com.obtara.module.room.app;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoomStayTracker {
    private long startTime;
    public static ChangeQuickRedirect changeQuickRedirect;
    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void reportStayTime(BaseActivity baseActivity){
        if(PatchProxy.proxy(new Object[]{baseActivity}, this,
                changeQuickRedirect, false, 25294, new Class[]{BaseActivity.class},
                void.class).isSupported){
            return;
        }
        long currentTime = System.currentTimeMillis();
        // For example, a start of 1000 and a current time of 61000 give a staytime of 60000 ms. A
        // negative value, as when the clock has moved backwards, is not reported.
        long staytime = currentTime - startTime;
        if(staytime < 0){
            return;
        }
        // The activity must also implement PageNodeOwner, or the cast throws ClassCastException.
        // The stay time travels as an extra map entry.
        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getPageName(baseActivity), "离开房间",
                com.jess.arms.base.page.PageNames.collectExtraParams((com.jess.arms.base.page.PageNodeOwner) baseActivity), MapUtil.toMap("staytime", staytime));
    }
}
