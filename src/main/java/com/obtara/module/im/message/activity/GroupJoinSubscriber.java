/*
 * Handles the outcome of a group-join request for the chat screen by writing the returned join
 * status straight into the ChatActivity's group info and UI. A pending-verification status only
 * shows a notice; any other status counts as joined.
 */
package com.obtara.module.im.message.activity;

import android.view.View;

import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.im.group.bean.GroupJoinStatusBean;

/**
 * 加群消息订阅
 *
 */
public class GroupJoinSubscriber extends ToastingSubscriber {
    final ChatActivity activity;

    GroupJoinSubscriber(ChatActivity activity, boolean showToastOnApiError) {
        super(showToastOnApiError);
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
            // The cast assumes the stream emits only GroupJoinStatusBean; any other type throws
            // ClassCastException.
            GroupJoinStatusBean groupJoinStatusBean = (GroupJoinStatusBean) o;
            handleJoinStatus(groupJoinStatusBean);
    }

    public void handleJoinStatus(GroupJoinStatusBean groupJoinStatusBean) {
        activity.mGroupInfo.setJoin_status(groupJoinStatusBean.getJoinStatus());
        if (groupJoinStatusBean.getJoinStatus() == GroupJoinState.verify.getValue()) {
            ToastUtils.showToast("加入申请已发送");
        } else {
            // Any status other than verify lands here, so it is treated as a completed join.
            activity.mGroupJoinLayout.setVisibility(View.GONE);
            activity.mGroupInfo.setRole(GroupRole.member.getValue());
            ToastUtils.showToast("已成功加入群组");
        }
    }

}
