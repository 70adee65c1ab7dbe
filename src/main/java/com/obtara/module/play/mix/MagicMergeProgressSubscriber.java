/*
 * Polls the task's post processor about every half second and passes its merge percentage on as a
 * fraction, e.g. 40 becomes 0.4. Exactly 100 completes and a negative value errors, and both first
 * stop the processor; cancelling ends the loop with no terminal event.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

class MagicMergeProgressSubscriber implements Observable.OnSubscribe<Double> {
    MagicPlaySingMixTask task;

    MagicMergeProgressSubscriber(MagicPlaySingMixTask task){
        this.task = task;
    }

    @Override
    public void call(Subscriber<? super Double> subscriber) {
        while (!task.cancelled) {
            int progress = task.postProcessor.getMergeProgress();
            if (progress < 0) {
                //出错了
                task.postProcessor.stop();
                subscriber.onError(new MixException("合成出错"));
                CLog.e("upload--MixTask", "call: 合成出错");
                break;
            }
            subscriber.onNext(progress / 100.0);
            CLog.d("upload--MixTask", "合成进度：" + progress);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop goes on polling.
                e.printStackTrace();
            }
            if (progress == 100) {
                task.postProcessor.stop();
                subscriber.onCompleted();
                CLog.d("upload--MixTask", "合成成功：");
                break;
            }
        }
    }
}
