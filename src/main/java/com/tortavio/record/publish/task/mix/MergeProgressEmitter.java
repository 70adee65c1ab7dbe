/*
 * Polls the owning MixTask's processor for merge progress and feeds it to an Rx subscriber as a
 * fraction from 0 to 1. The loop runs on the subscribing thread, with a 500 ms sleep between
 * polls. It ends in one of three ways: the owner is cancelled, the processor reports a negative
 * value, or the processor reports 100. Only the last two send a terminal event to the subscriber.
 */
package com.tortavio.record.publish.task.mix;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.upload.task.MixException;

import rx.Observable;
import rx.Subscriber;

public class MergeProgressEmitter implements Observable.OnSubscribe<Double> {
   public static ChangeQuickRedirect changeQuickRedirect;
   final MixTask owner;

   MergeProgressEmitter(MixTask owner) {
      this.owner = owner;
   }

   @Override
   public void call(Subscriber<? super Double> subscriber) {
      if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3622, new Class[]{Object.class}, Void.TYPE).isSupported) {
         return;
      }

      this.emitMergeProgress(subscriber);
   }

   public void emitMergeProgress(Subscriber<? super Double> subscriber) {
      if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 3621, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
         return;
      }

      // 轮询合成进度，直到完成、出错或任务被取消
      while(true) {
         // Cancellation returns without onCompleted or onError, so the subscriber gets no terminal
         // event.
         if(MergeProgressEmitter.this.owner.cancelled) {
            return;
         }

         int progress = MergeProgressEmitter.this.owner.processor.getMergeProgress();
         // A negative reading is taken as a failed merge; the processor is stopped before the
         // error is delivered.
         if(progress < 0) {
            MergeProgressEmitter.this.owner.processor.stop();
            subscriber.onError(new MixException("合成出错"));
            CLog.e("upload--Task", "call: 合成出错");
            return;
         }

         // Percent becomes a fraction, e.g. 37 is emitted as 0.37.
         subscriber.onNext((double)progress / 100.0D);
         CLog.d("upload--Task", "合成进度：" + progress);

         try {
            // The sleep also runs after the reading of 100, so completion comes about half a
            // second after the last onNext. An interrupt is printed and the loop goes on.
            Thread.sleep(500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         if (progress == 100) {
            MergeProgressEmitter.this.owner.processor.stop();
            subscriber.onCompleted();
            CLog.d("upload--Task", "合成成功：");
            return;
         }
      }
   }
}
