/*
 * Reports a MixTask's merge progress to an Rx subscriber by polling the task's processor on
 * whatever thread subscribes. Each reading is emitted as a fraction. A negative reading stops the
 * processor and signals a MixException. A reading of 100 stops the processor, posts a
 * MixCompletedEvent on FlowableEventBus and hands the subscriber to the task's archiveAndPublish,
 * which then owns the rest of the stream.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.event.MixCompletedEvent;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class MixProgressSource implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MixTask task;

    MixProgressSource(MixTask task) {
        this.task = task;
    }

    // Polls the merge progress every 500 ms until it reaches 100, fails or the task is cancelled.
    public void emitProgress(Subscriber<? super Double> s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24544, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        while (true) {
            // Checked once per pass; after cancellation the loop returns without sending any
            // terminal event to the subscriber.
            if (this.task.cancelled) {
                return;
            }
            int nMixProgress = this.task.processor.getMergeProgress();
            if (nMixProgress < 0) {
                this.task.processor.stop();
                s.onError(new MixException("合成出错"));
                CLog.e("upload--MixTask", "call: 合成出错");
                return;
            }
            // For example, a reading of 40 is emitted as 0.4.
            s.onNext(nMixProgress / 100.0d);
            CLog.d("upload--MixTask", "合成进度：" + nMixProgress);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The check for 100 comes after the sleep, so completion lags the final emission by
            // 500 ms. archiveAndPublish, not this method, ends the stream.
            if (nMixProgress == 100) {
                this.task.processor.stop();
                FlowableEventBus.getInstance().post(new MixCompletedEvent(System.currentTimeMillis()));
                this.task.archiveAndPublish(s);
                return;
            }
        }
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 24545, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        emitProgress((Subscriber) obj);
    }
}
