/*
 * Polls the owning ChorusMixTask's processor and emits its merge progress as a fraction from 0 to
 * 1, checking every 500 ms on the subscribing thread. A negative reading stops the processor and
 * ends with a MixException. A reading of 100 stops the processor, completes the subscriber and
 * then posts a MixCompletedEvent with the current time. If the owner is cancelled, the loop just
 * returns and the subscriber gets no terminal event.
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

public class MixProgressEmitter implements Observable.OnSubscribe<Double> {
   public static ChangeQuickRedirect changeQuickRedirect;

   final ChorusMixTask owner;

   MixProgressEmitter(ChorusMixTask owner) {
      this.owner = owner;
   }

   @Override
   public void call(Subscriber<? super Double> subscriber) {
      if(PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3632, new Class[]{Object.class}, Void.TYPE).isSupported) {
         return;
      }
      this.emitMergeProgress(subscriber);
   }

   public void emitMergeProgress(Subscriber<? super Double> subscriber) {
      if(PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3631, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
         return;
      } else {
         // 轮询合成进度，直到完成、出错或任务被取消
         while(true) {
            // Cancellation is checked only at the top of each poll, so it can take up to one sleep
            // of 500 ms to be noticed.
            if(this.owner.cancelled) {
               return;
            }

            int progress = this.owner.processor.getMergeProgress();
            if(progress < 0) {
               this.owner.processor.stop();
               subscriber.onError(new MixException("合成出错"));
               CLog.e("upload--Task", "call: 合成出错");
               return;
            }

            // For example, a reading of 80 is emitted as 0.8.
            subscriber.onNext(Double.valueOf((double)progress / 100.0D));
            CLog.d("upload--Task", "合成进度：" + progress);

            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            if(progress == 100) {
               this.owner.processor.stop();
               subscriber.onCompleted();
               CLog.d("upload--Task", "合成成功：");
               // The event is posted only on successful completion, after onCompleted, and carries
               // the current wall-clock time in milliseconds.
               FlowableEventBus.getInstance().post(new MixCompletedEvent(System.currentTimeMillis()));
               return;
            }
         }
      }
   }
}
