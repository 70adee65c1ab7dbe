/*
 * Takes the result of a group-join request, writes it into the shared RoomGroupInfo, and has the
 * finish fragment redraw from it. A successful result copies the reported join status. Unless that
 * status is the pending-verification value, it also sets the role to member and shows a success
 * toast. An error goes to the base class first, then resets the status to not-joined before the
 * same redraw.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.room.bean.room.RoomGroupInfo;
import com.obtara.module.room.mvp.model.GroupJoinStatusModel;

public class GroupJoinStatusSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomFinishFragment finishFragment;
    final RoomGroupInfo groupInfo;

    GroupJoinStatusSubscriber(RoomFinishFragment fragment, RoomGroupInfo groupInfo) {
        this.finishFragment = fragment;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 26472, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onError(throwable);
        // Falls back to not-joined so the stored status does not keep its value from before the
        // failed request.
        groupInfo.setJoin_status(GroupJoinState.notjoined.getValue());
        finishFragment.updateGroupInfo(groupInfo);
    }

    @Override
    public void onNext(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 26474, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes the stream emits GroupJoinStatusModel; any other type throws
        // ClassCastException here.
        handleJoinStatus((GroupJoinStatusModel) obj);
    }

    public void handleJoinStatus(GroupJoinStatusModel joinStatusModel) {
        if (PatchProxy.proxy(new Object[]{joinStatusModel}, this, changeQuickRedirect, false, 26473, new Class[]{GroupJoinStatusModel.class}, Void.TYPE).isSupported) {
            return;
        }
        groupInfo.setJoin_status(joinStatusModel.getJoinStatus());
        // Example: a group that needs approval returns the verify status, so the role is left
        // unchanged and no toast appears; any other status makes the user a member.
        if (joinStatusModel.getJoinStatus() != GroupJoinState.verify.getValue()) {
            groupInfo.setRole(GroupRole.member.getValue());
            ToastUtils.show("加入成功");
        }
        // The refresh runs in both branches, so the fragment always shows the newly stored join
        // status.
        finishFragment.updateGroupInfo(groupInfo);
    }
}
