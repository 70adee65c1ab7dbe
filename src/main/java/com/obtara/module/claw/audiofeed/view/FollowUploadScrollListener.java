/*
 * Logs a statistics click through ActionNodeReport each time the RecyclerView it is attached to
 * stops scrolling, and keeps the FollowUploadView it was built with in a field.
 */
package com.obtara.module.claw.audiofeed.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FollowUploadScrollListener extends RecyclerView.OnScrollListener {
    final FollowUploadView followUploadView;
    public static ChangeQuickRedirect changeQuickRedirect;

    FollowUploadScrollListener(FollowUploadView view) {
        this.followUploadView = view;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (PatchProxy.proxy(new Object[]{recyclerView, newState},
                this, changeQuickRedirect, false, 12146, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state reports, so one scroll that drags and then settles yields a single
        // event, not one per state change.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ActionNodeReport.reportClick("首页tab_关注tab", "下滑");
        }
    }
}
