/*
 * Handles each tick of a timer owned by ShareController. Each tick reads the media processor's
 * merge progress and passes it to the caller's subscriber. It shares the owner's
 * timerSubscription, which it cancels on timeout or at 100 so that ticks stop.
 */
package com.obtara.module.share.video;

import android.content.Context;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.share.entity.VideoShare;

/**
 * 每秒轮询合成进度，超过5分钟视为保存失败
 */
public class MergeProgressSubscriber extends ToastingSubscriber {
    /**
     * Robust patch hook: when a patch sets this and supports the call, each method runs the
     * patched body and returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final VideoShare share;
    final rx.Subscriber progressCallback;
    final ShareController owner;
    final long startTime;
    final String audioFilePath;

    MergeProgressSubscriber(ShareController owner, long startTime, rx.Subscriber emitter, Context context, String audioFilePath, VideoShare share) {
        this.owner = owner;
        this.startTime = startTime;
        this.progressCallback = emitter;
        this.context = context;
        this.audioFilePath = audioFilePath;
        this.share = share;
    }

    public void checkMergeProgress(Long aLong) {
        if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 29041, new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }
        // 5 * 60 * 1000 = 300000 ms. Timeout is tested before progress, so a merge that finishes
        // after the limit is still reported as an error.
        if (System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
            ToastUtils.showError("保存失败，请重新尝试保存！");
            progressCallback.onError(new Throwable());
            // The null check covers a tick that arrives before the owner has stored its
            // subscription.
            if (owner.timerSubscription != null && !owner.timerSubscription.isUnsubscribed()) {
                owner.timerSubscription.unsubscribe();
            }
            return;
        }
        int progress = owner.mediaProcessor.getMergeProgress();
        CLog.e("ShareController", "newshare " + progress);
        progressCallback.onNext(progress);
        // Progress is read again here, so the value tested may be newer than the one just emitted.
        if (owner.mediaProcessor.getMergeProgress() >= 100) {
            // The length passed is duration * 1000 + 3000, so a duration of 10 gives 13000.
            // Registration happens before onCompleted reaches the caller.
            ShareController.insertVideoIntoMediaStore(context, audioFilePath, share.getVideoWidth(), share.getVideoHeight(), share.getDuration() * 1000 + 3000L);
            progressCallback.onCompleted();
            if (owner.timerSubscription != null && !owner.timerSubscription.isUnsubscribed()) {
                owner.timerSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 29042, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timer must emit Long values, or this cast throws ClassCastException.
        checkMergeProgress((Long) o);
    }
}
