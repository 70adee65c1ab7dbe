/*
 * Combines a mix step and a CDN upload step into one upload task for a recorded song. create wraps
 * the Record in a PlayWorkUploader, picks the mix task from the record's sing mode, builds the CDN
 * task from the same uploader, and passes both tasks to the parent constructor. Before mixing,
 * prepareMix transcodes the dry vocal WAV to AAC unless isPlaySingForTA is set. The other
 * overrides read the task id, users and counts straight from the uploader and its record.
 */
package com.obtara.module.play.mix.upload;

import android.util.Log;

import com.tortavio.songstudio.util.AacEncodeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.module.play.upload.cdn.CdnUploadTask;
import com.obtara.module.play.mix.HybridMixTask;
import com.obtara.module.play.mix.MagicPlaySingMixTask;
import com.obtara.module.play.mix.MixTask2;
import com.obtara.module.play.mix.MultiTrackMixTask;
import com.obtara.module.play.mix.SkipMixTask;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.upload.task.UploadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *混音上传任务: 根据演唱模式创建混音任务，并与 CDN 上传任务组合
 */
public class MixUploadTask extends app.upload.task.UploadTask {
    /**
     * Uploader created in create and returned by getMessage; it wraps the record and concept code
     * that the accessor overrides read from.
     */
    private PlayWorkUploader info;

    private MixUploadTask(UploadTask mixUploadTask, UploadTask cdnUploadTask, PlayWorkUploader message) {
        super(mixUploadTask, cdnUploadTask);
        this.info = message;
    }

    /**
     * Encodes on an io thread and blocks until it finishes, so the mix starts only after the aac is
     * written. A failure is logged rather than thrown.
     */
    private void convertVocalToAac() {
        //Observable + subscribeOn(Schedulers.io()) 在子线程中转换
        Throwable error = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                long startTime = System.currentTimeMillis();
                Record r = info.getRecord();
                String projectId = r.getProjectId();
                String wavPath = RecordStorage.getInstance().getVideoRecordingWavPath(projectId);
                String vocalAacPath = RecordStorage.getInstance().getVocalAacPath(projectId);
                File wavFile = new File(wavPath);
                Log.d("upload--Task", "wav干声转aac--waw文件存在：" + wavPath);
                //记录干声aac路径
                r.getPlaySingDraft().setmOriVocalAacPath(vocalAacPath);
                // Encoding runs only when the WAV exists and no AAC is there yet, so calling this
                // again after a success does not re-encode.
                if (wavFile.exists() && !new File(vocalAacPath).exists()) {
                    new AacEncodeUtil().encodeFileTranscodeFromWav(wavPath, vocalAacPath, 1, 128000, 48000);
                    Log.d("upload--Task", "wav干声转aac--耗时(ms)： " + (System.currentTimeMillis() - startTime));
                }
                // Completing without items lets ignoreElements finish; an exception thrown above
                // instead becomes the error that blockingGet returns.
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).ignoreElements().blockingGet();
        if (error != null) {
            Log.e("upload--Task", "wav干声转aac--失败", error);
        }
    }

    @Override
    public String getFilePath() {
        return info.getSongName();
    }

    @Override
    public String getTaskId() {
        return info.getProjectId();
    }

    @Override
    public List<UserBase> getUsers() {
        List<UserBase> users = new ArrayList<>();
        WorkBase workBase = info.getRecord().getExtra().getOriginWorkInfo();
        // Without origin work info the list is empty; otherwise it holds exactly that work's user.
        if (ValidationUtils.isNotEmpty(workBase)) {
            users.add(workBase.getUser());
        }
        return users;
    }

    @Override
    public int getAttemptCount() {
        // Yields 1 when the record's extra is flagged isPlaySingForTA and 0 otherwise; prepareMix
        // uses this value to decide whether to transcode.
        return info.getRecord().getExtra().isPlaySingForTA() ? 1 : 0;
    }

    @Override
    public void prepareMix() {
        // For example, a record flagged isPlaySingForTA returns 1 here and goes to mixing without
        // an AAC, while every other record returns 0 and is transcoded first.
        if (getAttemptCount() != 1) {
            convertVocalToAac();
        }
    }

    @Override
    public void prepareUpload() {

    }

    @Override
    public int getRetryCount() {
        return info.getRecord().getWorkid();
    }

    public static MixUploadTask create(Record record, String conceptCode) {
        PlayWorkUploader info = new PlayWorkUploader(record, conceptCode);
        UploadTask mixUploadTask = createTaskByMode(record.getPlaySingMode(), info);
        CdnUploadTask cdnUploadTask = new CdnUploadTask(info);
        return new MixUploadTask(mixUploadTask, cdnUploadTask, info);
    }

    @Override
    public PlayWorkUploader getMessage() {
        return info;
    }

    /**
     * Modes 0, 6, 101, 102, 201 and 202 use HybridMixTask, the magic modes 1 and 2 use
     * MagicPlaySingMixTask, 103 and 203 use MixTask2, and 104 uses MultiTrackMixTask.
     */
    private static UploadTask createTaskByMode(int singMode, PlayWorkUploader info) {
        switch (singMode){
            case 0:
            case 6:
            case 101:
            case 102:
            case 201:
            case 202:
            {
                return new HybridMixTask(info);
            }
            case 1:
            case 2:
                return new MagicPlaySingMixTask(info);
            case 103:
            case 203:
                return new MixTask2(info);
            case 104:
            {
                return new MultiTrackMixTask(info);
            }
            default:
                // Unknown modes, such as 105 or the 301 that PlaySingModeUtil.toSingMode can
                // return, are reported to Bugly without crashing and fall back to SkipMixTask, so
                // the combined task can still be built.
                CrashReport.postCatchedException(new RuntimeException("mix task unknown playSing mode:" + singMode));
                return new SkipMixTask(info);
        }
    }
}
