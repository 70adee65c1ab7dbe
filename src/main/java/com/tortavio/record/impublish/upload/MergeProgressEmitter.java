/*
 * Polls the merge task's business every 500 ms and emits its 0–100 merge progress as 0.0–1.0. A
 * negative value stops the business and ends the stream with a MixException. Reaching 100 emits
 * 1.0, waits, stops the business and completes. If task.cancelled becomes true, the loop simply
 * exits without any terminal event.
 */
package com.tortavio.record.impublish.upload;

import com.jess.arms.utils.CLog;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class MergeProgressEmitter implements Observable.OnSubscribe<Double> {
    final ImMixMergeTask task;

    MergeProgressEmitter(ImMixMergeTask task) {
        this.task = task;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {
        // Blocks the subscribing thread until the merge ends, so subscribe on a background
        // scheduler.
        while (!task.cancelled) {
            int mergeProgress = task.business.getMergeProgress();
            if (mergeProgress < 0) {
                task.business.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--Task", "call: 合成出错");
                break;
            } else {
                // Emitted before the 100 check, so subscribers receive 1.0 before onCompleted.
                subscriber.onNext((double) mergeProgress / 100);
                CLog.d("upload--Task", "合成进度：" + mergeProgress);
                try {
                    // An interrupt is only printed, and polling carries on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mergeProgress == 100) {
                    task.business.stop();
                    subscriber.onCompleted();
                    CLog.d("upload--Task", "合成成功：");
                    break;
                }
            }
        }
    }
}
