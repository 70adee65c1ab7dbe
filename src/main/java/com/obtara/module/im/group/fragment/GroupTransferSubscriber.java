/*
 * Reacts to a successful group transfer started from a member row: it shows a success toast, sets
 * the cached group detail to the member role and republishes it through the view model's LiveData.
 * It then posts a muted SessionState on the event bus and has the row's fragment presenter reload.
 */
package com.obtara.module.im.group.fragment;

import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.viewmodel.GroupMemberViewModel;
import com.obtara.module.im.session.SessionState;

public class GroupTransferSubscriber extends ToastingSubscriber<Object> {
    final GroupMemberListFragment.MemberAdapter.MemberHolder holder;
    final GroupDetailBean groupDetail;
    final GroupMemberViewModel memberViewModel;


    /**
     * The toasting flag goes to ToastingSubscriber unchanged; the other three references are kept
     * for use when the request emits.
     */
    GroupTransferSubscriber(GroupMemberListFragment.MemberAdapter.MemberHolder holder, boolean toasting, GroupDetailBean groupDetail, GroupMemberViewModel memberViewModel) {
        super(toasting);
        this.holder = holder;
        this.groupDetail = groupDetail;
        this.memberViewModel = memberViewModel;

    }

    @Override
    public void onNext(Object o) {
        super.onNext(o);
        ToastUtils.show("移交成功");
        // Changing the local copy before setValue lets observers see the member role without
        // fetching the group again.
        groupDetail.setRole(GroupRole.member.getValue());
        this.memberViewModel.groupDetailBeanMutableLiveData.setValue(groupDetail);
        SessionState sessionState = new SessionState();
        sessionState.setMuted(true);
        FlowableEventBus.getInstance().post(sessionState);
        holder.fragment().getPresenter().reload();
    }
}
