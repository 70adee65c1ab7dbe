/*
 * Base upload task that chains a mixer stage and an uploader stage and keeps all state and
 * progress in the TaskStatus from getMessage. Subclasses supply getMessage, prepareMix and
 * prepareUpload. The stages' Observables gain state-setting hooks here and are composed by
 * UploadManager.runMixUpload. Cancelling unsubscribes that chain, sets state 102 and cancels both
 * stages, and the 102 event is what lets the manager move on.
 */
package app.upload.task;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public abstract class UploadTask implements com.obtara.common.service.upload.UploadTask {

    protected com.obtara.module.upload.task.UploadTask mixer;
    protected com.obtara.module.upload.task.UploadTask uploader;
    private Subscription subscription;

    @Override
    public abstract TaskStatus getMessage();

    /**
     * 开始混音前调用
     */
    public abstract void prepareMix();

    /**
     * 开始上传前调用
     */
    public abstract void prepareUpload();

    public UploadTask(com.obtara.module.upload.task.UploadTask mixer, com.obtara.module.upload.task.UploadTask uploader) {
        this.mixer = mixer;
        this.uploader = uploader;
    }

    @Override
    public Observable<Double> getProgressSpeedChanges() {
        return getMessage().progressObservable();
    }

    @Override
    public Observable<Boolean> getPausedChanges() {
        // Each subscription cancels on an io thread, then emits isFinished, which can block for up
        // to 5 s, and completes.
        return Observable.create((Observable.OnSubscribe<Boolean>)subscriber -> {
            Log.i("upload--Task", "safeCancel: 调用取消 ");
            cancel();

            subscriber.onNext(isFinished());
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
            .onBackpressureBuffer();
    }

    @Override
    public void reset() {
        UploadManager.getInstance().resubmit(this);
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public double getProgress() {
        return getMessage().getProgress();
    }

    @Override
    public void setPaused(boolean paused) {
        // Only forwards the flag to both stages; the state, and so isPaused, is unchanged.
        mixer.setCancelled(paused);
        uploader.setCancelled(paused);
    }

    @Override
    public void cancel() {
        // This is a no-op when the state is 102 or 24, so a second cancel does not emit 102 again
        // and a task that reached 24 keeps its state.
        if (isPaused() || isRunning()) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Set before the stages are cancelled; this emission triggers UploadManager.watchCancel to
        // release the queue.
        setState(102);
        if (ValidationUtils.isNotNull(mixer)) {
            mixer.cancel();
        }
        if (ValidationUtils.isNotNull(uploader)) {
            uploader.cancel();
        }

    }

    @Override
    public boolean isFinished() {
        // Polls mixEnded every 200 ms for up to 5 s. For example, a mix that never ends gives
        // about 25 sleeps, and true is still returned, just as after an interrupt.
        long start = System.currentTimeMillis();
        // 最多等待5秒
        while (!getMessage().isMixEnded() && System.currentTimeMillis() - start < 5 * 1000) {
            CLog.d("upload--Task", "checkIsMixProcessorEnd: " + Thread.currentThread());
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        return getState() == 24;
    }

    @Override
    public boolean isPaused() {
        return getState() == 102;
    }

    @Override
    public int getState() {
        return getMessage().getState();
    }

    @Override
    public Observable<Double> getProgressChanges() {
        // prepareUpload runs when this method is called, not on subscription. State 22 is set each
        // time the upload is subscribed.
        prepareUpload();
        return uploader.begin()
            .doOnSubscribe(() -> {
                CLog.d("upload--Task", "beginUpload: ---doOnSubscribe");
                setState(22);
            });
    }

    @Override
    public Observable<Double> getThumbProgressChanges() {
        prepareMix();
        // After state 26, mixing is skipped: the stream emits 0.5 and completes, so the chain
        // moves straight to the upload. prepareMix has already run by this point.
        if (getState() == 26) {
            return Observable.just(0.5);
        }
        return mixer.begin()
            .doOnSubscribe(() -> {
                CLog.d("upload--Task", "beginMix: ---doOnSubscribe");
                setState(12);
            });
    }

    @Override
    public Observable<Integer> getStateChanges() {
        return getMessage().stateObservable();
    }

    @Override
    public boolean remove() {
        // Removes itself from the manager's live list only in state 24; any other state returns
        // false.
        if (isRunning()) {
            return UploadManager.getInstance()
                .getTasks()
                .remove(this);
        }
        return false;
    }

    @Override
    public void setState(int state) {
        getMessage().setState(state);
    }

    @Override
    public void setParent(com.obtara.common.service.upload.UploadTask task) {
        // The argument must be this package's UploadTask, or the cast throws ClassCastException.
        UploadTask parent = (UploadTask)task;
    }

    @Override
    public void setProgress(double progress) {
        getMessage().setProgress(progress);
    }
}
