/*
 * Handles a successful member transfer from the search results. After the base
 * ToastingSubscriber's onNext, it shows a toast and posts an updated SessionState and a
 * MessageHolder on FlowableEventBus. It also reloads the result list through the owning
 * TransferClickListener.
 */
package com.obtara.module.im.group.search.result;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.im.session.MessageHolder;
import com.obtara.module.im.session.SessionState;

public class MoveMemberSubscriber extends ToastingSubscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchGroupMemberResultFragment.ItemChildClickListener.TransferClickListener parent;

    /**
     * The flag goes unchanged to ToastingSubscriber; the listener gives access to the page and its
     * fragment, which the reload needs.
     */
    MoveMemberSubscriber(SearchGroupMemberResultFragment.ItemChildClickListener.TransferClickListener listener, boolean flag) {
        super(flag);
        parent = listener;
    }

    @Override
    public void onNext(Object obj) {
        if (PatchProxy.proxy(new Object[] {obj}, this, changeQuickRedirect, false, 16331, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(obj);
        ToastUtils.show("移交成功");
        SessionState sessionstate = new SessionState();
        sessionstate.setUpdated(true);
        FlowableEventBus.getInstance().post(sessionstate);
        parent.page.fragment.getPresenter().reload();
        FlowableEventBus.getInstance().post(new MessageHolder());
    }
}
