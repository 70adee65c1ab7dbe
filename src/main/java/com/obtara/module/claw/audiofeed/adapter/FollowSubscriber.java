/*
 * Handles the result of a follow request for a recommended user: on success it logs a click event
 * with the user id, reason type and parent row position, then sets the holder's follow button to
 * state 1; on error it toasts the error message.
 */
package com.obtara.module.claw.audiofeed.adapter;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class FollowSubscriber extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the adapter, recommended user and view holder, all read when a callback fires.
     */
    final FollowClickListener clickListener;

    FollowSubscriber(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // rx.Observer
    public void onError(Throwable t) {
        // When the patch proxy reports the call as supported, the toast is skipped.
        if (!PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 11383, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            ToastUtils.showToast(this.clickListener.adapter.mContext, t.getMessage());
        }
    }

    @Override // rx.Observer
    public void onNext(Object o) {
        if (!PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11384, new Class[]{Object.class}, Void.TYPE).isSupported) {
            Map map;
            map = new HashMap<>();
            map.put("puserid", this.clickListener.recommendUser.getUserBase().getUserid());
            map.put("reason_type", this.clickListener.recommendUser.getReasonType());
            map.put("line", Integer.valueOf(this.clickListener.adapter.parentPosition));
            ActionNodeReport.reportClick("首页tab_关注tab_值得关注的猫友", "关注", map);
            // The button only changes after the click report is sent.
            this.clickListener.adapter.updateFollowBtn(1, this.clickListener.holder.followBtn);
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
    }
}
