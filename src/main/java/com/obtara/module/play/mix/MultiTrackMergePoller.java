/*
 * Polls a MultiTrackMixTask's processor every 500 ms and emits merge progress as a fraction of 1.
 * A negative reading stops the processor and fails with a MixException. A reading of 100 stops it
 * and completes the subscriber directly, with no bus event and no follow-up save step.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class MultiTrackMergePoller implements Observable.OnSubscribe<Double> {

    final MultiTrackMixTask task;

    MultiTrackMergePoller(MultiTrackMixTask task) {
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
            // loop exits.
            if (pro == 100) {
                break;
            }
        }
        task.processor.stop();
        subscriber.onCompleted();
        CLog.d("upload--MixTask", "合成成功：");
    }
}
