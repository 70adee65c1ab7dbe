/*
 * Builds the magic work from the recorded draft: begin() checks the accompaniment, the muteMp4
 * video and the chorus track files, runs the post processor on an io thread, then extracts the
 * audio of the resulting mp4 into the draft's target audio path. Progress comes from
 * MagicMergeProgressSubscriber, which polls the same postProcessor while processing runs, and is
 * scaled into 0 to 0.5, so a reading of 60 reaches subscribers as 0.3. cancel() also stops that
 * shared processor.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.util.AudioExtractor;
import com.tortavio.songstudio.video.postprocessor.PlaySingPostProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.upload.task.MixException;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MagicPlaySingMixTask extends MixTask {
    public MagicPlaySingMixTask(PlayWorkUploader recordSource) {
        super(recordSource);
    }

    /**
     * Null, missing and zero-length paths all fail; each failing input in begin() is reported
     * through onError and the mix is not started.
     */
    private boolean isFileValid(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * Shared by begin(), cancel() and the progress poller, which reads it through the task.
     */
    PlaySingPostProcessor postProcessor = new PlaySingPostProcessor(ArmsUtils.getContext());

    /**
     * The outer observable emits 0.0 only as a trigger; flatMap swaps it for the poller, so
     * downstream sees poll fractions, never the 0.0 itself. The result completes only after both
     * the processing call and the poller have completed.
     */
    @Override
    public Observable<Double> begin() {
        // observeOn moves the flatMap, and so the poll loop, off the thread that calls
        // processMagicPlaySing. Output is progress times 0.5, as in the other mix tasks: 100 maps to 0.5.
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                // Target video and tmp audio paths are stored on the draft first, so the later
                // steps and the extraction read them back from it.
                Record record = recordSource.getRecord();
                String targetPath = AppFileUtils.getTargetMp4Path(record.getProjectId());
                record.getPlaySingDraft().setTargetFilePath(targetPath);
                record.getPlaySingDraft().setTargetAudioPath(AppFileUtils.getTargetTmpPath(record.getProjectId()));
                String accompanyWav = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accompanyWav = " + accompanyWav);
                // A failed check returns before onNext(0.0), so the poller is never started and
                // only onError reaches downstream.
                if (!isFileValid(accompanyWav)) {
                    subscriber.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
                    return;
                }
                String muteMp4 = record.getPlaySingDraft().getmOriMp4Path();
                Log.d("upload--MixTask", "合成参数: muteMp4 = " + muteMp4);
                if (!isFileValid(muteMp4)) {
                    subscriber.onError(new MixException(muteMp4 + "文件不存在，或大小==0"));
                    return;
                }
                AudioEffectStyleEnum mixefectStyle = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();
                String seriEffectConfig = record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfig);
                float startPoint = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo ssyx = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> chorusTracks = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Every chorus track wav must pass; an empty list passes trivially.
                for (PlaySingChorusTrack track : chorusTracks) {
                    if (!isFileValid(track.getWavPath())) {
                        subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }
                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = AppFileUtils.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float soundLevel = record.getPlaySingDraft().getmAccomVol();
                float voiceLevel = record.getPlaySingDraft().getmVocalVolPercent();
                String videoEffectPath = record.getPlaySingDraft().getVideoEffectPath();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + videoEffectPath);
                int soundDolbyIdx = record.getPlaySingDraft().getSoundWaveBean().id;
                String dolbyEffectResPath = RecordStorage.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId);
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + dolbyEffectResPath);
                String wavPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + wavPath);
                // This is the one trigger that starts the poller; it must come before
                // processMagicPlaySing so that polling overlaps the processing.
                subscriber.onNext(0.0);
                // mixEnded stays false across processing and extraction and becomes true only once
                // both have returned.
                recordSource.setMixEnded(false);
                postProcessor.processMagicPlaySing(accompanyWav, muteMp4, mixefectStyle, seriEffectConfig, startPoint, ssyx, chorusTracks, songName, assetsPath, soundLevel, voiceLevel,
                        0, bitrate, wavPath);
                // the work's sound, uploaded beside the video, as the other mix tasks' processor extracts it
                new AudioExtractor().extractAudioFromMp4(wavPath, record.getPlaySingDraft().getTargetAudioPath());
                recordSource.setMixEnded(true);
                // flatMap holds this completion back until the poller has also completed at 100.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
          .flatMap(progress -> Observable.create(new MagicMergeProgressSubscriber(MagicPlaySingMixTask.this)))
          .map(progress -> progress * 0.5);
    }

    /**
     * postProcessor is shared with the poller, which also calls stop() on it at 100 or on a
     * negative reading; here it is stopped whatever the progress.
     */
    @Override
    public void cancel() {
        super.cancel();
        postProcessor.stop();
    }
}
