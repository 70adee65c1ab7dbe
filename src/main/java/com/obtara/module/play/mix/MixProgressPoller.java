/*
 * Polls the processor of a MixTask2 twice a second and emits merge progress as a fraction of 1;
 * for example, 42 becomes 0.42. A negative reading stops the processor and fails the stream. A
 * reading of 100 stops it, posts a timestamp on the bus and passes the subscriber to the task's
 * saveMixResult to end the stream.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.holder.LongHolder;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class MixProgressPoller implements Observable.OnSubscribe<Double> {

    final MixTask2 task;

    MixProgressPoller(MixTask2 task) {
        this.task = task;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {

        while (true) {
            // Cancellation ends the loop with no onError or onCompleted.
            if (task.cancelled) {
                return;
            }
            int pro = task.processor.getMergeProgress();
            if (pro < 0) {
                task.processor.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--MixTask", "call: 合成出错");
                return;
            } else {
                subscriber.onNext((double) pro / 100d);
            }

            CLog.d("upload--MixTask", "合成进度：" + pro);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (pro == 100) {
                break;
            }
        }
        task.processor.stop();
        RxBus.getInstance().post(new LongHolder(System.currentTimeMillis()));
        task.saveMixResult(subscriber);
    }
}
