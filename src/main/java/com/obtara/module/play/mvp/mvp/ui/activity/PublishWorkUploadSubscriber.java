/*
 * Subscriber for PublishWorkActivity's work-upload stream: on success it hands the received work
 * id and the activity's mixUploadTask to saveAndGetMatchPlayWork. On failure it shows the
 * activity's ban dialog for one exact error message, using the stored view's Context, and
 * otherwise uses the superclass error handling.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.view.View;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class PublishWorkUploadSubscriber extends ToastingSubscriber {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PublishWorkActivity activity;
    final View view;

    PublishWorkUploadSubscriber(PublishWorkActivity activity, boolean shouldShowDialog, View view) {
        super(shouldShowDialog);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 20131, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The emitted item is cast to String, so the stream must emit work ids as strings; any
        // other type throws ClassCastException here.
        onWorkIdReceived((String) o);
    }

    public void onWorkIdReceived(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 20129, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(workId);
        CLog.i(((BaseActivity) activity).TAG, "upload----workId: " + workId);
        activity.saveAndGetMatchPlayWork(activity.mixUploadTask, workId);
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 20130, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The literal is the receiver of equals, so a null message takes the else branch instead
        // of throwing; the match is exact.
        if ("封禁中，无法发布作品".equals(e.getMessage())) {
            e.printStackTrace();
            activity.showShutUpDialog(view.getContext());
        } else {
            super.onError(e);
        }
    }
}
