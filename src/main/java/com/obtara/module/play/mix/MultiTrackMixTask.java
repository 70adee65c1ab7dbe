/*
 * Mixes a multi-track draft into a target file from an accompaniment WAV, a muted MP4, and the
 * chorus and accompaniment tracks, reporting progress as fractions. begin creates a fresh
 * processor and a cold Observable that, on an io thread, checks the input WAVs and MP4, emits 0,
 * then runs the blocking processMultiTrack call. The 0 is flat-mapped into a MultiTrackMergePoller
 * that polls this task's processor and cancelled flag. Every progress value is halved, so a
 * finished mix reports 0.5, and completion involves no track export.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.audio.processor.ChorusMergeProcessor;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MultiTrackMixTask extends MixTask {

    /**
     * Assigned anew by each begin call and read by the poller and cancel. It is null before the
     * first begin.
     */
    IProcessor processor;

    public MultiTrackMixTask(PlayWorkUploader recordSource) {
        super(recordSource);
    }

    @Override
    public Observable<Double> begin() {
        processor = new ChorusMergeProcessor(ArmsUtils.getContext());
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                final Record record = recordSource.getRecord();

                // The target paths must be in the draft before targetPath is read back from it
                // below.
                record.getPlaySingDraft().setTargetFilePath(AppFileUtils.getTargetMp4Path(record.getProjectId()));
                record.getPlaySingDraft().setTargetAudioPath(AppFileUtils.getTargetTmpPath(record.getProjectId()));

                String accompanyWav = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accompanyWav = " + accompanyWav);
                if (!isFileReady(accompanyWav)) {
                    subscriber.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
                    return;
                }

                String muteMp4 = record.getPlaySingDraft().getmOriMp4Path();
                Log.d("upload--MixTask", "合成参数: muteMp4 = " + muteMp4);
                // The muted MP4 is required here too. A missing or empty file fails the stream
                // before any progress is emitted.
                if (!isFileReady(muteMp4)) {
                    subscriber.onError(new MixException(muteMp4 + "文件不存在，或大小==0"));
                    return;
                }

                AudioEffectStyleEnum audioEffectType = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();

                String seriEffectConfigPath =
                        record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);
                float audioMoveTimeMills = record.getPlaySingDraft().getAudioMoveTimeMills();

                SavingLyricChordInfo magicSavingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Each chorus and accompaniment track WAV is checked in order, and the first bad
                // path fails the stream. Empty lists pass.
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

                // The video-effect and wave-effect paths are only logged here and are not handed
                // to processMultiTrack.
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + record.getPlaySingDraft().getVideoEffectPath());
                int reverbId = record.getPlaySingDraft().getSoundWaveBean().id;
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + RecordStorage.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId));
                String targetPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + targetPath);

                // Normal drafts also give the processor the uploader's accompaniment as background
                // and voice as overlay. The cast is valid because begin builds a
                // ChorusMergeProcessor.
                if (record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL) {
                    File accompFile = recordSource.getAccompFile();
                    File voiceFile = recordSource.getVoiceFile();
                    ((ChorusMergeProcessor) processor).setBackgroundPath(accompFile.getPath());
                    ((ChorusMergeProcessor) processor).setOverlayPath(voiceFile.getPath());
                }

                // This 0 is the only item the source emits, and it starts the poller through
                // flatMap ahead of the blocking merge call.
                subscriber.onNext(0d);
                // The mix-ended flag is false only while processMultiTrack runs.
                recordSource.setMixEnded(false);
                processor.processMultiTrack(accompanyWav, muteMp4, audioEffectType, seriEffectConfigPath, audioMoveTimeMills,
                        magicSavingLyricChordInfo, chorusTrackList, accompanyTrackList, songName,
                        assetsPath, accVolPer, micVolPer, 0, bitrate, targetPath);
                recordSource.setMixEnded(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) //异步执行合成
                .observeOn(Schedulers.io()) //在 io 线程上回调
                .flatMap(new Func1<Double, Observable<? extends Double>>() {
                    @Override
                    public Observable<? extends Double> call(Double aDouble) {
                        return Observable.create(new MultiTrackMergePoller(MultiTrackMixTask.this));//合成完成后轮询 getMergeProgress 直到100
                    }
                })
                .map(new Func1<Double, Double>() {
                    @Override
                    public Double call(Double aDouble) {
                        // For example, a reading of 80 becomes 0.8 in the poller and 0.4 here.
                        return aDouble * 0.5d;//合成进度按 50% 计入
                    }
                });
    }

    @Override
    public void cancel() {
        // Besides calling the shared helper, cancels the processor too, if begin has already
        // created one.
        TaskCancelHelper.cancel(this);
        if (processor != null) {
            processor.cancel();
        }
    }

    /**
     * A path counts as ready only when it is non-null, exists and has a non-zero length.
     */
    private boolean isFileReady(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.length() > 0;
    }

}
