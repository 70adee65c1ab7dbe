/*
 * Turns the merge processor's integer progress into an RxJava stream. Each subscription polls the
 * owning task's processor every 500 ms and emits the progress as a fraction from 0 to 1. A
 * negative reading stops the processor and ends the stream with an error. A reading of 100 stops
 * it, posts a MixCompletedEvent and passes the emitter to the task's publishCooperateWork, which
 * completes the stream.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.event.MixCompletedEvent;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

/**
 * @Description 从{@link IProcessor#getMergeProgress()}中获得合成进度,
 * 并做成RxJava中的OnSubscribe接口,可用以构造合成结果的Observable
 */
public class MixProgressSubscriber implements Observable.OnSubscribe<Double> {

    MixProgressSubscriber(PlaySingMixTask task) {
        this.task = task;
    }

    final PlaySingMixTask task;

    public void pollMergeProgress(Subscriber<? super Double> emitter) {
        while (true) {

            // On cancellation this returns without any terminal event, so the subscriber gets
            // neither an error nor completion.
            if (task.cancelled) {
                return;
            }

            int progress = task.processor.getMergeProgress();
            if (progress < 0) {//合成过程中发生错误
                task.processor.stop();
                emitter.onError(new MixException("合成出错"));
                CLog.e("upload--MixTask", "call: 合成出错");
                return;
            } else {
                emitter.onNext(progress / 100d);
                CLog.d("upload--MixTask", "合成进度：" + progress);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The reading of 100 is emitted as 1.0, and one more 500 ms sleep follows before
                // the loop exits.
                if (progress == 100) {
                    break;
                }

            }


        }
        task.processor.stop();

        FlowableEventBus.getInstance().post(new MixCompletedEvent(System.currentTimeMillis()));

        //合唱上传
        task.publishCooperateWork(emitter);
    }

    @Override
    public void call(Subscriber<? super Double> emitter) {
        pollMergeProgress(emitter);
    }


}
