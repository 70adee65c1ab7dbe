/*
 * Reports a merge's progress as an Observable by polling the task's merger every half second on
 * the subscribing thread, and emits progress as a fraction from 0 to 1. On a negative value it
 * stops the merger and signals an error. At 100 it stops the merger, completes, and posts the
 * current time on RxBus. If the task is cancelled, the loop ends without a final signal.
 */
package com.tortavio.record.uploader.task.direct;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.holder.LongHolder;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class MergeProgressEventOnSubscribe implements Observable.OnSubscribe<Double> {
    final MergeEventUploadTask task;

    MergeProgressEventOnSubscribe(MergeEventUploadTask task) {
        this.task = task;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {
        while (true) {
            if (task.cancelled) {
                break;
            }
            int progress = task.merger.getMergeProgress();
            if (progress < 0) {
                task.merger.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--Task", "call: 合成出错");
                break;
            }
            subscriber.onNext(progress / 100.0);
            CLog.d("upload--Task", "合成进度：" + progress);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (progress == 100) {
                task.merger.stop();
                subscriber.onCompleted();
                CLog.d("upload--Task", "合成成功：");
                LongHolder longHolder = new LongHolder(System.currentTimeMillis());
                RxBus.getInstance().post(longHolder);
                break;
            }
        }
    }
}
