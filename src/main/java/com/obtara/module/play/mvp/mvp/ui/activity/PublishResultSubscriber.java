/*
 * Handles the publish result for the activity: 0 stores the description as the draft title, goes
 * home and marks the mix upload finished; any other value shows a violation error.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class PublishResultSubscriber extends ErrorToastSubscriber<Integer> {
    final PublishWorkActivity activity;
    final String workDesc;

    PublishResultSubscriber(PublishWorkActivity activity, boolean throwToast, String desc) {
        super(throwToast);
        this.activity = activity;
        this.workDesc = desc;
    }

    @Override
    public void onNext(Integer aVoid) {
        super.onNext(aVoid);
        if (aVoid == 0) {
            activity.mRecord.getPlaySingDraft().setWorkTitle(workDesc);
            activity.gotoHome();
            activity.mixUploadTask.setFinished(true);
            // Only an upload task already in state 24 is published from here.
            if (activity.mixUploadTask.getState() == 24) {
                activity.mixUploadTask.publish();
            }
        } else {
            SnackbarUtils.showError(activity, "作品描述包含违规内容，请重新输入");
        }
    }
}
