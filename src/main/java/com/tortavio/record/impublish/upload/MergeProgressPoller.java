/*
 * Reports the task processor's merge progress to an RxJava subscriber as a fraction from 0 to 1.
 * It polls on the subscribing thread until the merge finishes, fails or the task is cancelled.
 */
package com.tortavio.record.impublish.upload;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class MergeProgressPoller implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImMixUploadTask task;

    MergeProgressPoller(ImMixUploadTask imMixUploadTask) {
        this.task = imMixUploadTask;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2733, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pollMergeProgress((Subscriber) obj);
    }

    // 每 500ms 查询一次合成进度，直到完成、出错或任务被取消
    public void pollMergeProgress(Subscriber<? super Double> subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2732, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancellation ends the loop quietly: neither onCompleted nor onError is sent, and the
        // processor is not stopped.
        while (!this.task.cancelled) {
            int mergeProgress = this.task.processor.getMergeProgress();
            // Any negative value counts as a merge failure.
            if (mergeProgress < 0) {
                this.task.processor.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--Task", "call: 合成出错");
                return;
            }
            // Progress arrives as a percentage; for example, 45 is emitted as 0.45.
            subscriber.onNext(Double.valueOf(((double) mergeProgress) / 100.0d));
            CLog.d("upload--Task", "合成进度：" + mergeProgress);
            try {
                // The sleep runs before the completion check, so at 100 the subscriber gets 1.0
                // and then waits 500 ms for onCompleted. An interrupt is only printed, and the
                // loop carries on.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mergeProgress == 100) {
                this.task.processor.stop();
                subscriber.onCompleted();
                CLog.d("upload--Task", "合成成功：");
                return;
            }
        }
    }
}
