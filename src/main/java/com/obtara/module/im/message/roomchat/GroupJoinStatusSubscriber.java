/*
 * Handles the result of a group join request for RoomPrivateChatFragment by writing the returned
 * join status into the fragment's mGroupInfo. A verify status leaves the join layout visible and
 * shows a toast that the request was sent. Any other status hides the layout, sets the role to
 * member and shows a toast that the group was joined. Errors and the renewWhenFailed flag are
 * handled by ToastingSubscriber.
 */
package com.obtara.module.im.message.roomchat;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.im.bean.GroupJoinState;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.module.im.group.bean.GroupJoinStatusBean;

public class GroupJoinStatusSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RoomPrivateChatFragment privateChatFragment;

    GroupJoinStatusSubscriber(RoomPrivateChatFragment privateChatFragment, boolean renewWhenFailed) {
        super(renewWhenFailed);
        this.privateChatFragment = privateChatFragment;
    }

    public void handleJoinStatus(GroupJoinStatusBean bean) {
        if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 18259, new Class[]{GroupJoinStatusBean.class}, Void.TYPE).isSupported) {
            // The status is stored before branching, so mGroupInfo matches the server in both
            // outcomes.
            this.privateChatFragment.mGroupInfo.setJoin_status(bean.getJoinStatus());
            if (bean.getJoinStatus() == GroupJoinState.verify.getValue()) {
                ToastUtils.show("加入申请已发送");
                return;
            }
            // Any other status counts as joined. The join layout is hidden and the role becomes
            // member.
            this.privateChatFragment.mGroupJoinLayout.setVisibility(View.GONE);
            this.privateChatFragment.mGroupInfo.setRole(GroupRole.member.getValue());
            ToastUtils.show("已成功加入群组");
        }
    }

    @Override
    public void onNext(Object obj) {
        if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18260, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // Any value other than a GroupJoinStatusBean makes this cast throw ClassCastException.
            handleJoinStatus((GroupJoinStatusBean) obj);
        }
    }
}
