/*
 * Receives the result of a follow request started by FollowClickListener, and reads that
 * listener's adapter, user model and holder. A failure shows its message in a snackbar. A success
 * reports a click event and switches the row's button to the followed style.
 */
package com.obtara.module.claw.audiofeed.adapter;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

class FollowCallback extends Subscriber {

    final FollowClickListener clickListener;

    FollowCallback(FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(Throwable e) {
        SnackbarUtils.showFailure(clickListener.adapter.mContext,e.getMessage());
    }

    @Override
    public void onNext(Object followEntity) {
        Map<String, Object> map = new HashMap<>();
        map.put("puserid",clickListener.recommendUser.getUserBase().getUserid());
        map.put("reason_type",clickListener.recommendUser.getReasonType());
        map.put("line",clickListener.adapter.parentPosition);
        ActionNodeReport.reportClick("首页tab_关注tab_值得关注的猫友", "关注",map);
        // Status 1 selects the followed text and background in updateFollowBtn.
        clickListener.adapter.updateFollowBtn(1, clickListener.holder.followBtn);
    }

    @Override
    public void onCompleted() {

    }
}
