/*
 * Mixes a hybrid play-sing draft into a target MP4 and reports progress as a stream of fractions.
 * begin builds a fresh processor, then a cold Observable that, on subscription, checks the draft's
 * input WAVs, emits 0 and runs the blocking processPlaySing2 call on an io thread. That 0 is
 * flat-mapped into a HybridMixProgressPoller, whose progress is halved, so a finished mix reports
 * 0.5. The poller reads this task's processor and cancelled state and calls saveAndComplete at
 * 100, which may export the voice and accompaniment tracks before completing.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.HybridResourceTool;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.model.UploadTaskInfo;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.module.core.storage.AudioFileHelper;
import com.obtara.module.play.audio.processor.ChorusMergeProcessor;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HybridMixTask extends MixTask {

    /**
     * Set by each begin call and shared with the poller and cancel. It is null until begin runs,
     * which cancel checks for.
     */
    IProcessor processor;

    public HybridMixTask(PlayWorkUploader recordSource) {
        super(recordSource);
    }

    @Override
    public Observable<Double> begin() {
        // Built before subscription, so cancel can reach the processor as soon as begin has
        // returned.
        processor = new ChorusMergeProcessor(ArmsUtils.getContext());
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                final Record record = recordSource.getRecord();

                // The target paths are written into the draft first, because targetPath is read
                // back from the draft further down.
                record.getPlaySingDraft().setTargetFilePath(AppFileUtils.getTargetMp4Path(record.getProjectId()));
                record.getPlaySingDraft().setTargetAudioPath(AppFileUtils.getTargetTmpPath(record.getProjectId()));

                HybridResourceTool.generatePlaySingMv(record.getPlaySingDraft().getHybridSourceJsonStr());

                String accomWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accomWavPath = " + accomWavPath);
                // A missing or empty input ends the stream with a MixException naming the path,
                // before anything is emitted or the processor starts.
                if (!isFileReady(accomWavPath)) {
                    subscriber.onError(new MixException(accomWavPath + "文件不存在，或大小==0"));
                    return;
                }

                AudioEffectStyleEnum audioEffectType = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();

                String seriEffectConfigPath =
                        record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);
                float audioMoveTimeMills = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo magicSavingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Every chorus track and then every accompaniment track must pass the same check.
                // The first failure wins, and empty lists pass.
                for (PlaySingChorusTrack chorusTrack : chorusTrackList) {
                    if (!isFileReady(chorusTrack.getWavPath())) {
                        subscriber.onError(new MixException(chorusTrack.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }
                List<PlaySingChorusTrack> accompanyTrackList = record.getPlaySingDraft().getPlaysingAccompanyTrackList();
                for (PlaySingChorusTrack chorusTrack : accompanyTrackList) {
                    if (!isFileReady(chorusTrack.getWavPath())) {
                        subscriber.onError(new MixException(chorusTrack.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float accVolPer = record.getPlaySingDraft().getmAccomVol();
                float micVolPer = record.getPlaySingDraft().getmVocalVolPercent();

                String videoEffectPath = record.getPlaySingDraft().getVideoEffectPath();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + videoEffectPath);
                int reverbId = record.getPlaySingDraft().getSoundWaveBean().id;
                // The wave-effect directory comes from the sound-wave bean's particleId, while its
                // id is passed on as reverbId.
                String wavEffectPath = RecordStorage.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId);
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + wavEffectPath);
                String targetPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + targetPath);

                // Only normal drafts set the background and overlay from the uploader's
                // accompaniment and voice files. The cast holds because begin always creates a
                // ChorusMergeProcessor.
                if (record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL) {
                    File accompFile = recordSource.getAccompFile();
                    File voiceFile = recordSource.getVoiceFile();
                    ((ChorusMergeProcessor) processor).setBackgroundPath(accompFile.getPath());
                    ((ChorusMergeProcessor) processor).setOverlayPath(voiceFile.getPath());
                }
                // This single 0 is what triggers the flatMap below, so the progress poller starts
                // before the blocking merge call is made.
                subscriber.onNext(0d);
                // The mix-ended flag is false only while processPlaySing2 runs.
                recordSource.setMixEnded(false);
                processor.processPlaySing2(record.getPlaySingDraft().getHybridSourceJsonStr(), accomWavPath, audioEffectType,
                        seriEffectConfigPath, audioMoveTimeMills,
                        magicSavingLyricChordInfo, chorusTrackList, accompanyTrackList, songName,
                        assetsPath, accVolPer, micVolPer, videoEffectPath, reverbId, wavEffectPath, 0, bitrate,
                        targetPath,null,null);
                recordSource.setMixEnded(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) //异步执行合成
                .observeOn(Schedulers.io()) //在 io 线程上回调
                .flatMap(new Func1<Double, Observable<? extends Double>>() {
                    @Override
                    public Observable<? extends Double> call(Double aDouble) {
                        return Observable.create(new HybridMixProgressPoller(HybridMixTask.this));//合成完成后轮询 getMergeProgress 直到100
                    }
                }).map(new Func1<Double, Double>() {
                    @Override
                    public Double call(Double aDouble) {
                        return aDouble * 0.5d;//合成进度按 50% 计入
                    }
                });
    }

    @Override
    public void cancel() {
        // Delegates to the shared helper, then also cancels the processor if begin has already
        // created one.
        TaskCancelHelper.cancel(this);
        if (processor != null) {
            processor.cancel();
        }
    }

    /**
     * Null, missing and zero-length paths all count as not ready.
     */
    private boolean isFileReady(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }


    /**
     * Called by the poller once progress reaches 100. It always ends with onCompleted, even when
     * track copying fails.
     */
    public void saveAndComplete(Subscriber<? super Double> subscriber) {
        Record record = recordSource.getRecord();

        //这里加个判断，如果是“和他们唱”模式下的作品，需要保存音轨出去。
        if (record.getWorkid() != 0 && record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL && PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
            // Tracks are exported only for a saved work (non-zero work id) created from a normal
            // draft in a partner play mode.
            String singTypeExtinfo = record.getDraft().getmPlaysingRecordStr();
            File originVoice = recordSource.getVoiceFile();
            File originAccompany = recordSource.getAccompFile();

            // The voice and accompaniment copies go to the audio-file locations keyed by the work
            // id, with types 6 and 4 respectively.
            File targetDestVoice = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 6);
            File targetDestAccompany = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 4);
            try {
                FileUtil2.copyFile(originVoice, targetDestVoice);
                FileUtil2.copyFile(originAccompany, targetDestAccompany);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //将音轨信息通过事件总线发出
            RxBus.getInstance().post(new UploadTaskInfo(String.valueOf(record.getWorkid()), targetDestVoice.getAbsolutePath(), targetDestAccompany.getAbsolutePath(), singTypeExtinfo));

        }
        subscriber.onCompleted();
        CLog.d("upload--MixTask", "合成成功：");
    }
}
