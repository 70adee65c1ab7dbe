/*
 * Polls a SimpleMixTask's processor every 500 ms and emits each merge reading to the subscriber as
 * a fraction of 1, on whatever thread subscribes. It ends with onError on a negative reading and
 * with onCompleted once the reading is 100, stopping the processor in both cases. It returns
 * silently if the task's cancelled flag is set.
 */
package com.obtara.module.play.mix;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class SimpleMixProgressSource implements Observable.OnSubscribe {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SimpleMixTask task;

    SimpleMixProgressSource(SimpleMixTask task) {
        this.task = task;
    }

    // Polls the merge progress every 500 ms until it reaches 100, fails or the task is cancelled.
    public void emitProgress(Subscriber<? super Double> s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24532, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
            return;
        }
        while (true) {
            if (this.task.cancelled) {
                return;
            }
            // Reads task.processor, so the task's begin must already have assigned it; before that
            // the field is null.
            int nMixProgress = this.task.processor.getMergeProgress();
            if (nMixProgress < 0) {
                this.task.processor.stop();
                s.onError(new MixException("合成出错"));
                CLog.e("upload--MixTask", "call: 合成出错");
                return;
            }
            // For example, 37 is emitted as 0.37 and 100 as 1.0.
            s.onNext(nMixProgress / 100.0d);
            CLog.d("upload--MixTask", "合成进度：" + nMixProgress);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (nMixProgress == 100) {
                this.task.processor.stop();
                s.onCompleted();
                CLog.d("upload--MixTask", "合成成功：");
                return;
            }
        }
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 24533, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        emitProgress((Subscriber) obj);
    }
}
