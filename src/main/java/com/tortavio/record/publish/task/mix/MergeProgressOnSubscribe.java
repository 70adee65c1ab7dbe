/*
 * Polls a MixTask2's processor every 500 ms and emits its integer merge percentage as a fraction
 * until the task's cancelled flag is set. A negative percentage stops the processor and ends the
 * stream with a MixException. A value of exactly 100 stops the processor, completes the stream and
 * posts a MixCompletedEvent stamped with the current time.
 */
package com.tortavio.record.publish.task.mix;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.event.MixCompletedEvent;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class MergeProgressOnSubscribe implements Observable.OnSubscribe<Double> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MixTask2 task;

    MergeProgressOnSubscribe(MixTask2 mixTask2) {
        this.task = mixTask2;
    }


    @Override
    public void call(Subscriber<? super Double> emitter) {
        if (!PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 3641, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {

            while (!this.task.cancelled) {

                int mergeProgress = this.task.processor.getMergeProgress();
                if (mergeProgress < 0) {
                    //合成失败
                    this.task.processor.stop();
                    emitter.onError(new MixException("合成出错"));
                    CLog.e("upload--Task", "call: 合成出错");
                    return;
                }
                // The percentage becomes a fraction: 73 gives 0.73, and 100 is emitted as 1.0
                // before completion.
                emitter.onNext(mergeProgress / 100d);
                CLog.d("upload--Task", "合成进度：" + mergeProgress);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked after the sleep, so completion comes about 500 ms after 1.0 is emitted.
                if (mergeProgress == 100) {
                    this.task.processor.stop();
                    emitter.onCompleted();
                    CLog.d("upload--Task", "合成成功：");

                    FlowableEventBus.getInstance().post(new MixCompletedEvent(System.currentTimeMillis()));
                    return;
                }

            }
        }
    }
}
