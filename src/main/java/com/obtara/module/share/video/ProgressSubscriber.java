/*
 * Polls the controller's post-processor for merge progress on each interval tick and relays it to
 * a downstream subscriber. On timeout or once progress reaches 100 it ends the downstream stream
 * and unsubscribes the controller's shared subscription field, which stops further ticks.
 */
package com.obtara.module.share.video;

import android.content.Context;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.share.entity.VideoShare;

import rx.Subscriber;

class ProgressSubscriber extends ErrorToastSubscriber<Long> {
    final ShareController2 controller;
    final long startTime;
    final Subscriber subscriber;
    final Context context;
    final String savePath;
    final VideoShare share;

    ProgressSubscriber(ShareController2 controllerRef, long startTimeMillis, Subscriber subscriberRef, Context contextRef, String savePathRef, VideoShare shareRef) {
        this.controller = controllerRef;
        this.startTime = startTimeMillis;
        this.subscriber = subscriberRef;
        this.context = contextRef;
        this.savePath = savePathRef;
        this.share = shareRef;
    }

    @Override
    public void onNext(Long aLong) {
        long nowTime = System.currentTimeMillis();
        // Five minutes (300000 ms) after the merge observable was created the save is treated as
        // failed.
        if (nowTime - startTime > 5 * 60 * 1000) {
            SnackbarUtils.showFailure("保存失败，请重新尝试保存！");
            subscriber.onError(new Throwable());
            // stop polling so the failure is reported only once
            if (controller.subscription != null && !controller.subscription.isUnsubscribed()) {
                controller.subscription.unsubscribe();
            }
            return;
        }
        int progress = controller.postProcessor.getMergeProgress();
        CLog.e("ShareController", "newshare " + progress);
        subscriber.onNext(progress);
        // Progress is read again rather than reusing progress; once it hits 100 the file is
        // registered with a duration in ms plus 3000, e.g. 30 s gives 33000 ms, matching the
        // 3000000-microsecond value passed alongside the end-card image.
        if (controller.postProcessor.getMergeProgress() >= 100) {
            ShareController2.insertVideoIntoMediaStore(context, savePath, share.getVideoWidth(), share.getVideoHeight(), share.getDuration() * 1000 + 3000L);
            subscriber.onCompleted();
            if (controller.subscription != null && !controller.subscription.isUnsubscribed()) {
                controller.subscription.unsubscribe();
            }
        }
    }
}
