/*
 * Handles the result of a work upload for the publishing screen. On success it logs the returned
 * work id and passes it, together with the activity's mixUploadTask, to saveAndGetMatchPlayWork.
 * On failure, an error carrying the ban message opens a forbidden dialog. Every other error goes
 * to the base subscriber.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.view.View;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class UploadWorkSubscriber extends ErrorToastSubscriber<String> {
    final PublishWorkActivity activity;
    final View view;

    UploadWorkSubscriber(PublishWorkActivity activity, boolean alwaysShowTip, View view) {
        super(alwaysShowTip);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onNext(String workId) {
        super.onNext(workId);
        CLog.i(((BaseActivity) activity).TAG, "upload----workId: " + workId);
        activity.saveAndGetMatchPlayWork(activity.mixUploadTask, workId);
    }

    @Override
    public void onError(Throwable e) {
        // The exact message text decides the branch, so any change to the message makes the error
        // fall through to the default handling.
        if ("封禁中，无法发布作品".equals(e.getMessage())) {
            e.printStackTrace();
            activity.showForbiddenDialog(view.getContext());
        } else {
            super.onError(e);
        }
    }
}
