/*
 * Sends a request to turn a room's private mode on or off, and updates the room's more dialog when
 * it succeeds. updatePrivateMode runs the API call on the IO scheduler and delivers the result on
 * the main thread. It keeps the subscription in a shared CompositeSubscription. release
 * unsubscribes all of them and drops the dialog reference, so no result reaches the dialog after
 * that.
 */
package com.obtara.module.room.mvp.ui.view;

import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 房间更多跟设置弹窗Presenter
 */

public class PrivateModePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds each request subscription so release can cancel any still in flight. After
     * unsubscribe, RxJava's CompositeSubscription unsubscribes anything added to it at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RoomMoreDialogFragment dialogFragment;

    public PrivateModePresenter(RoomMoreDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * 开启或者关闭私密房间
     *
     * @param mode 2：私密，其他：取消私密
     */
    public void updatePrivateMode(String sessionId, final int mode, String password) {
        // If the Robust patch proxy handles the call, the request is not sent from here.
        if (PatchProxy.proxy(new Object[]{sessionId, new Integer(mode), password}, this, changeQuickRedirect, false, 26970, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Subscription subscribe = ServiceLocator.getInstance().getApi(LiveRoomAPI.class)
                .updatePrivateMode(sessionId, mode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Object>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26972, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only mode 2 counts as private: it reports the click and shows the
                        // invited-only toast. Any other value, for example 0, is treated as
                        // cancelling. The report casts the dialog's context to PageNodeOwner, so
                        // that context must implement it or the cast throws.
                        if (mode == 2) {
                            ActionNodeReport.reportClick(PageNames.getPageName(dialogFragment.getContext()), "设为私密完成", PageNames.collectExtraParams((PageNodeOwner) dialogFragment.getContext()));
                            ToastUtils.showToast(dialogFragment.getContext(), "已设为私密，只有被邀请用户才可进入房间");
                        } else {
                            ToastUtils.showToast(dialogFragment.getContext(), "已取消私密");
                        }
                        // The listener is optional, while the icon update and the dismiss below
                        // run either way.
                        if (dialogFragment.getMoreDialogListener() != null) {
                            dialogFragment.getMoreDialogListener().onPrivateModeChanged(mode);
                        }
                        // Gets true only for mode 2, so the icon shows the state the server just
                        // accepted.
                        dialogFragment.showPrivateIv(mode == 2);
                        dialogFragment.dismiss();
                    }
                });
        subscriptions.add(subscribe);
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribing first stops onNext from running on a pending request, which would
        // otherwise use dialogFragment after it is cleared below.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (dialogFragment != null) {
            dialogFragment = null;
        }
    }
}
