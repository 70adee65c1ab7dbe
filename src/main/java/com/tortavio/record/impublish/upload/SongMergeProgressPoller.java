/*
 * Turns the task processor's merge progress into a stream of fractions from 0 to 1 for an RxJava
 * subscriber. The subscribing thread is blocked while polling until the merge completes, fails or
 * is cancelled.
 */
package com.tortavio.record.impublish.upload;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class SongMergeProgressPoller implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ImMixUploadTask task;

    SongMergeProgressPoller(ImMixUploadTask imMixUploadTask) {
        this.task = imMixUploadTask;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2740, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        pollMergeProgress((Subscriber) obj);
    }

    // 每 500ms 查询一次合成进度，直到完成、出错或任务被取消
    public void pollMergeProgress(Subscriber<? super Double> subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2739, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the task is cancelled, the loop exits without notifying the subscriber or stopping
        // the processor.
        while (!this.task.cancelled) {
            int mergeProgress = this.task.processor.getMergeProgress();
            // Every negative reading is treated as an error, and the processor is stopped before
            // onError.
            if (mergeProgress < 0) {
                this.task.processor.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--Task", "call: 合成出错");
                return;
            }
            // Dividing by 100 maps the percentage to a fraction; for example, 80 becomes 0.8.
            subscriber.onNext(Double.valueOf(((double) mergeProgress) / 100.0d));
            CLog.d("upload--Task", "合成进度：" + mergeProgress);
            try {
                // The 500 ms wait comes before the check for 100, so completion follows the final
                // 1.0 emission by one interval. An interrupted sleep is printed and ignored.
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
