package com.tortavio.record.impublish.upload;

import com.obtara.module.upload.task.BaseUploadTask;
import com.obtara.module.upload.task.TaskCancelHelper;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The merge step of publishing a merged chorus card: the business makes the work file from the
 * card's audio while MergeProgressEmitter polls its progress. The merge fills the first half of
 * the task's progress, the upload (ImMixUploadTask) the second.
 */
public class ImMixMergeTask extends BaseUploadTask {
    final ImMixUploadTaskBusiness business;

    public ImMixMergeTask(ImMixUploadTaskBusiness business) {
        super(null);
        this.business = business;
    }

    @Override
    public Observable<Double> begin() {
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                // the poller starts on this first value, while the merge runs on this thread
                // (a failed merge reports -1 there, which ends the poll with a MixException)
                subscriber.onNext(0d);
                business.setMixEnded(false);
                business.merge();
                business.setMixEnded(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(start -> Observable.create(new MergeProgressEmitter(this)))
                .map(progress -> progress * 0.5d);
    }

    @Override
    public void cancel() {
        TaskCancelHelper.cancel(this);
        business.cancel();
    }
}
