/*
 * Runs a play-sing mix by calling a ChorusMergeProcessor directly on an IO thread, after checking
 * that each input WAV and the mute MP4 named by the draft exist and are non-empty. begin returns
 * an Observable that writes target paths into the draft and gathers mix parameters from the
 * Record. It emits a single 0, runs the blocking processPlaySing call, then completes. That one 0
 * is flat-mapped into a MixProgressPoller stream whose values are scaled by 0.5. The processor
 * field is shared by begin and cancel. saveMixResult copies the voice and accompaniment files and
 * posts an upload-task event for qualifying partner works.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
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

/**
 * 直接调用底层合成.
 */

public class MixTask2 extends MixTask {

    /**
     * Replaced with a new processor on every begin call; cancel forwards to it only once begin has
     * set it.
     */
    IProcessor processor;

    public MixTask2(PlayWorkUploader host) {
        super(host);
    }

    @Override
    public Observable<Double> begin() {
        // Assigned when begin is called, not when the Observable is subscribed, so cancel can
        // reach the processor even before mixing starts.
        processor = new ChorusMergeProcessor(ArmsUtils.getContext());
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(final Subscriber<? super Double> subscriber) {
                Record record = recordSource.getRecord();

                // Both target paths are derived from the project id and stored on the draft before
                // validation; targetPath further down is read back from the draft, so it depends
                // on this step.
                record.getPlaySingDraft().setTargetFilePath(AppFileUtils.getTargetMp4Path(record.getProjectId()));
                record.getPlaySingDraft().setTargetAudioPath(AppFileUtils.getTargetTmpPath(record.getProjectId()));


                String accompanyWav = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accompanyWav = " + accompanyWav);
                // A null, missing or zero-length input ends the stream with MixException before
                // the processor runs, so no progress value is emitted and no poller starts.
                if(!isFileValid(accompanyWav)){
                    subscriber.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
                    return;
                }

                String muteMp4 = record.getPlaySingDraft().getmOriMp4Path();
                Log.d("upload--MixTask", "合成参数: muteMp4 = " + muteMp4);
                if(!isFileValid(muteMp4)){
                    subscriber.onError(new MixException(muteMp4 + "文件不存在，或大小==0"));
                    return;
                }

                AudioEffectStyleEnum styleEnum = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();
                String seriEffectConfigPath = record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);

                float mic1SecBias = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo magicSavingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> playsingChorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Every chorus track and then every accompaniment track must pass the same check,
                // and the first bad WAV fails the stream; an empty list passes.
                for(PlaySingChorusTrack track : playsingChorusTrackList) {
                    if(!isFileValid(track.getWavPath())){
                        subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                List<PlaySingChorusTrack> accompanyTrackList = record.getPlaySingDraft().getPlaysingAccompanyTrackList();
                for(PlaySingChorusTrack track : accompanyTrackList) {
                    if(!isFileValid(track.getWavPath())){
                        subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float accomVocal = record.getPlaySingDraft().getmAccomVol();
                float recordVocal = record.getPlaySingDraft().getmVocalVolPercent();
                String videoEffectPath = record.getPlaySingDraft().getVideoEffectPath();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + videoEffectPath);
                int soundWaveId = record.getPlaySingDraft().getSoundWaveBean().id;
                String wavEffectPath = RecordStorage.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId);
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + wavEffectPath);
                String targetPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + targetPath);
                // Only drafts of the normal source type get the background and overlay paths from
                // recordSource; other drafts reach processPlaySing without these being set here.
                if(record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL){

                    File accompFile = recordSource.getAccompFile();
                    File voiceFile = recordSource.getVoiceFile();

                    ((ChorusMergeProcessor)processor).setBackgroundPath(accompFile.getPath());
                    ((ChorusMergeProcessor)processor).setOverlayPath(voiceFile.getPath());
                }

                // This single 0 is emitted before the blocking call, and it is what starts the
                // progress poller in the flatMap below; without it no progress would be reported
                // during the mix.
                subscriber.onNext(0d);
                // The mix-ended flag is false while processPlaySing runs and is set to true only
                // after that call returns.
                recordSource.setMixEnded(false);
                // Blocks the IO thread until the mix finishes; the literal 0 and the two trailing
                // nulls are passed as given.
                processor.processPlaySing(accompanyWav, muteMp4, styleEnum, seriEffectConfigPath, mic1SecBias, magicSavingLyricChordInfo,
                        playsingChorusTrackList, accompanyTrackList, songName, assetsPath, accomVocal, recordVocal, videoEffectPath,
                        soundWaveId, wavEffectPath, 0, bitrate, targetPath,
                        null,
                        null);
                recordSource.setMixEnded(true);
                subscriber.onCompleted();

            }

        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<Double, Observable<Double>>() {
            @Override
            public Observable<Double> call(Double aDouble) {
               // Each upstream value, here only the single 0, starts one MixProgressPoller bound
               // to this task; the incoming value itself is ignored.
               return Observable.create(new MixProgressPoller(MixTask2.this));
            }
        }).map(new Func1<Double, Double>() {
            @Override
            public Double call(Double aDouble) {
                // Halves each polled value: for example, a polled 0.8 is reported as 0.4.
                return aDouble * 0.5;
            }
        });

    }

    @Override
    public void cancel() {
        // First marks the task cancelled through the helper, then stops the processor if begin has
        // created one.
        TaskCancelHelper.cancel(this);
        if(processor != null){
            processor.cancel();
        }
    }

    /**
     * Null, nonexistent and zero-length paths are all treated as invalid.
     */
    private boolean isFileValid(String path){
        if(path == null){
            return false;
        }

        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * Copies the files and posts the event only when the record has a non-zero work id, comes from
     * a normal-source draft and is a partner play-sing mode. The subscriber is completed in every
     * case.
     */
    public void saveMixResult(Subscriber<? super Double> subscriber) {
        Record record = recordSource.getRecord();
        // 保存人声和伴奏文件副本，并发送上传任务信息
        if (record.getWorkid() != 0
                && record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL
                && PlayTypeChecks.isPartnerType(record.getPlaySingMode())
                ) {
            String recordStr = record.getDraft().getmPlaysingRecordStr();
            File voiceFile = recordSource.getVoiceFile();
            File accompFile = recordSource.getAccompFile();
            // Destination files come from AudioFileHelper, keyed by the work id, with 6 for the
            // voice copy and 4 for the accompaniment copy.
            File mid = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 6);
            File acp = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 4);
            // A failed copy is only printed. The upload event below is still posted with the
            // destination paths.
            try {
                FileUtil2.copyFile(voiceFile, mid);
                FileUtil2.copyFile(accompFile, acp);
            } catch (IOException e) {
                e.printStackTrace();
            }

            RxBus.getInstance().post(new UploadTaskInfo(String.valueOf(record.getWorkid()), mid.getAbsolutePath(), acp.getAbsolutePath(), recordStr));
        }
        subscriber.onCompleted();
        CLog.d("upload--MixTask", "合成成功：");
    }


}
