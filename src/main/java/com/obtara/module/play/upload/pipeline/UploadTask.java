/*
 * Wraps one Record as a play item. The constructor builds a shared UploadContext, picks a mix
 * processor by play-sing mode and creates an upload processor, and all of them report through that
 * context. startMix, startUpload and publish each set a state code when they run (12, 22, 32).
 * publish ends in 34, and deletes the draft, on success, or in 36 on failure; 102 marks a cancel.
 * enqueue hands the task to Uploader, and remove drops it from Uploader's list once it is
 * published.
 */
package com.obtara.module.play.upload.pipeline;

import android.util.Log;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickerManager;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.task.PlayItem;
import com.obtara.module.play.mvp.mvp.ui.activity.PublishReportHelper;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.upload.task.mix.HybridMixTask;
import com.obtara.module.play.upload.task.mix.MagicPlaySingMixTask;
import com.obtara.module.play.upload.task.mix.MixTask;
import com.obtara.module.play.upload.task.mix.PlaySingMixTask;
import com.obtara.module.play.upload.task.upload.BaseTask;
import com.obtara.module.play.upload.task.upload.qiniu.QiniuUploadTask;
import com.obtara.module.play.upload.service.Uploader;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class UploadTask implements PlayItem {
    private Subscription subscription;
    /**
     * Changed only through setFinished and read by isFinished; it is independent of the state
     * code.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);//标志任务是否完成
    private UploadContext context;
    private MixTask mixProcessor;
    private BaseTask uploadProcessor;

    public UploadTask(Record record) {
        context = new UploadContext(record);
        // createMixTask passes the context to the processor it builds, so context must be assigned
        // on the line before.
        mixProcessor = createMixTask(record.getPlaySingMode());
        uploadProcessor = new QiniuUploadTask(context);
    }

    /**
     * Modes 0, 101 and 102 give HybridMixTask, modes 1 and 2 give MagicPlaySingMixTask, and mode
     * 103 gives PlaySingMixTask. Any other mode gives null, and startMix, cancel and
     * setMixProcessorEnd then need a non-null processor.
     */
    private MixTask createMixTask(int playSingMode) {
        switch (playSingMode) {
            case 0:
            case 101:
            case 102:
                return new HybridMixTask(context);
            case 1:
            case 2:
                return new MagicPlaySingMixTask(context);
            case 103:
                return new PlaySingMixTask(context);
        }
        return null;
    }


    @Override
    public String getSongName() {
        return context.getSongName();
    }

    public void setMixProgress(double progress) {
        context.onProgress(progress);
    }

    public void setState(int state) {
        context.setState(state);
    }

    public void acceptTask(UploadTask task) {
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Passes the flag to both processors' setCancelled and leaves the context's mixEnded flag
     * unchanged.
     */
    public void setMixProcessorEnd(boolean isEnd) {
        mixProcessor.setCancelled(isEnd);
        uploadProcessor.setCancelled(isEnd);
    }

    @Override
    public int getWorkId() {
        return context.getRecord().getWorkid();
    }

    public void setFinished(boolean status) {
        finished.getAndSet(status);
    }

    /**
     * 交给Uploader来管理上传任务
     */
    @Override
    public void enqueue() {
        Uploader.getInstance().resumeTask(this);
    }


    @Override
    public void cancel() {
        // A task already in state 102 or 34 is left alone, so a second cancel does not emit 102
        // again and cannot overwrite a completed publish.
        if (!isCancelled() && !isPublished()) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            setState(102);
            mixProcessor.cancel();
            uploadProcessor.cancel();
        }

    }

    @Override
    public String getProjectId() {
        return context.getProjectId();
    }

    @Override
    public Observable<Integer> getStateObservable() {
        return context.getStateObservable();
    }

    @Override
    public Observable<Double> getMixProgressObservable() {
        return context.getProgressObservable();
    }


    public Observable<Double> startMix() {
        // In states 26 and 36 no mixing runs: a single MixTask.progressScale value is emitted at
        // once, so a retry moves straight on.
        if (getState() != 26 && getState() != 36) {
            return mixProcessor.mix().doOnSubscribe(() -> {
                CLog.d("upload--Task", "beginMix: ---doOnSubscribe");
                // State 12 is set in doOnSubscribe, so building the Observable alone does not
                // change state.
                setState(12);
            });
        }
        return Observable.just(MixTask.progressScale);//马上退出
    }

    @Override
    public int getState() {
        return context.getState();
    }


    public Observable<Double> startUpload() {
        //确认上传失败后重试时，文件已上传
        if (getState() == 36) {
            return Observable.just(0.99);
        }
        // State 22 is likewise set only when the upload Observable is subscribed.
        return uploadProcessor.createUploadObservable().doOnSubscribe(() -> {
            CLog.d("upload--Task", "beginUpload: ---doOnSubscribe");
            setState(22);
        });
    }

    /**
     * 取消任务时，等待混音处理器结束
     */
    public boolean waitMixEnd() {
        long currTime = System.currentTimeMillis();
        while (!context.isMixEnded()) {
            if ((System.currentTimeMillis() - currTime) >= 1000 * 5) {//最多等待5S
                break;
            }
            try {
                CLog.d("upload--Task", "checkIsMixProcessorEnd: " + Thread.currentThread());
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return true;
    }

    public UploadContext getContext() {
        return context;
    }


    public boolean isCancelled() {
        return getState() == 102;
    }

    public boolean isFinished() {
        return finished.get();
    }

    //Task已完成
    public boolean isPublished() {
        return getState() == 34;
    }


    //调用确认上传接口，完成发布
    public void publish() {
        context.createPublishRequest().subscribe(new ErrorToastSubscriber<String>(true) {
            @Override
            public void onStart() {
                super.onStart();
                UploadTask.this.setState(32);
            }

            @Override
            public void onNext(String workId) {
                super.onNext(workId);
                UploadTask.this.context.setWorkId(workId);
                ImagePickerManager.getInstance().clear();//发布成功，清除选中的图片

                CLog.i("upload--Task", "publish: 上传最后一步--确认上传--成功 =====================================================");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // State 34 makes isPublished true, which turns later cancel calls into no-ops and
                // lets remove succeed.
                UploadTask.this.setState(34);
                UploadTask.this.context.finishDraft();
                // The report reads the in-memory Record and upload info, which are still held
                // after finishDraft has deleted the files and the row.
                ActionNodeReport.reportClick("创作流程_发布页", "上传完成",
                        PublishReportHelper.buildReportParams(UploadTask.this.context.getRecord(), UploadTask.this.context.getUploadInfo()));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                CLog.e("upload--Task", "publish: 上传最后一步--确认上传--失败 =====================================================", e);
                UploadTask.this.setState(36);
            }
        });

    }

    /**
     * Runs cancel and the blocking waitMixEnd on the io scheduler, so the caller's thread is not
     * held for up to 5 s. It emits the wait result once and then completes.
     */
    public Observable<Boolean> safeCancel() {

        return Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            Log.i("upload--Task", "safeCancel: 调用取消 " );
            cancel();
            boolean isComplete = waitMixEnd();
            subscriber.onNext(isComplete);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).onBackpressureBuffer();
    }

    /**
     * 从Uploader中移除已完成的上传任务
     */
    @Override
    public boolean remove() {
        // Tasks that are not published are never removed and return false; otherwise the result is
        // whatever the task list's remove returns.
        if (isPublished()) {
            return Uploader.getInstance().getTasks().remove(this);
        }
        return false;
    }
}
