/*
 * Polls the task's processor twice a second and emits merge progress as a fraction of 1. A
 * negative reading stops the processor and fails the stream. A reading of 100 stops it, posts a
 * timestamp on the bus and lets the task's saveAndComplete finish the subscriber.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.holder.LongHolder;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class HybridMixProgressPoller implements Observable.OnSubscribe<Double> {

    final HybridMixTask task;

    HybridMixProgressPoller(HybridMixTask task) {
        this.task = task;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {

        while (true) {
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
            // The 100 reading has already been emitted as 1.0, and a full sleep passes before the
            // loop ends. A cancelled task returns from the loop with no onError or onCompleted.
            if (pro == 100) {
                break;
            }
        }
        task.processor.stop();
        RxBus.getInstance().post(new LongHolder(System.currentTimeMillis()));
        task.saveAndComplete(subscriber);
    }
}
