/*
 * Sends the room privacy setting to the live room API and, on success, updates the more-panel
 * fragment: a click report and message, a listener callback, the private icon, then dismissal.
 * Subscriptions are collected so that release can cancel a pending request and drop the fragment
 * reference.
 */
package com.obtara.module.room.mvp.ui.view;

import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 更多面板--设置房间私密
 */
public class RoomPrivacyPresenter {
    private RoomMoreDialogFragment dialogFragment;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RoomPrivacyPresenter(RoomMoreDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * 设置房间是否私密
     */
    public void setRoomPrivate(String roomId, final int privateType, String pwd) {
        // The request runs on the io scheduler and the result arrives on the main thread, where
        // the fragment is touched; errors are left to ErrorToastSubscriber's own handling.
        Subscription subscription = ServiceLocator.getInstance().getService(LiveRoomAPI.class).setPermission(roomId, privateType, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // 2 表示私密
                        if (privateType == 2) {
                            ActionNodeReport.reportClick(PageNames.getPageName(dialogFragment.getContext()), "设为私密完成", PageNames.collectExtraParams((PageNodeOwner) dialogFragment.getContext()));
                            SnackbarUtils.showSuccess(dialogFragment.getContext(), "已设为私密，只有被邀请用户才可进入房间");
                        } else {
                            SnackbarUtils.showSuccess(dialogFragment.getContext(), "已取消私密");
                        }
                        if (dialogFragment.getMoreDialogListener() != null) {
                            dialogFragment.getMoreDialogListener().onPermissionChanged(privateType);
                        }

                        // The icon is shown only for type 2; any other type hides it.
                        dialogFragment.showPrivateIv(privateType == 2);
                        dialogFragment.dismiss();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * After unsubscribe the composite cancels any subscription added later as soon as it is added,
     * so a later setRoomPrivate result is not delivered to the fragment.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        if (dialogFragment != null) {
            dialogFragment = null;
        }
    }
}
