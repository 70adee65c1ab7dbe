/*
 * Produces the hybrid output file: mix() first generates an mv from the draft's hybrid source
 * JSON, checks the accompaniment and chorus track files, then hands the draft's settings to
 * HybridMediaPostProcessor on an io thread. HybridMergeProgressSubscriber polls the same
 * postProcessor in parallel, and its fractions are multiplied by MixTask.progressScale, so 100
 * reaches subscribers as 0.5. cancel() sets the flag the poller checks and stops the processor.
 */
package com.obtara.module.play.upload.task.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.HybridResourceTool;
import com.tortavio.songstudio.video.postprocessor.HybridMediaPostProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.soundwave.SoundWaveEffectUtil;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtil;
import com.obtara.module.play.upload.pipeline.UploadContext;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HybridMixTask extends MixTask {
    public HybridMixTask(UploadContext context) {
        super(context);
    }

    /**
     * False for null, a missing file or a zero-length file.
     */
    private boolean isFileValid(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * Shared by mix(), cancel() and the poller, which reads it through its task field.
     */
    HybridMediaPostProcessor postProcessor = new HybridMediaPostProcessor(ArmsUtils.getContext());

    /**
     * The 0.0 emitted inside is only a trigger: flatMap replaces it with the poller, and the
     * merged stream completes once processing and polling have both completed.
     */
    @Override
    public Observable<Double> mix() {
        return Observable.create(new Observable.OnSubscribe<Double>() {
            @Override
            public void call(Subscriber<? super Double> subscriber) {
                Record record = context.getRecord();
                String targetPath = PlaySingFileUtil.getTargetFilePath(record.getProjectId());
                record.getPlaySingDraft().setTargetFilePath(targetPath);
                // Generated before any file check, so it runs even when the accompaniment is
                // invalid; the returned mv path is not passed through isFileValid.
                String mvPath = HybridResourceTool.generatePlaySingMv(record.getPlaySingDraft().getHybridSourceJsonStr());
                String accompanyWav = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accomWavPath = " + accompanyWav);
                if (!isFileValid(accompanyWav)) {
                    subscriber.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
                    return;
                }
                AudioEffectStyleEnum mixefectStyle = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();
                String seriEffectConfig = record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfig);
                float startPoint = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo ssyx = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> chorusTracks = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                for (PlaySingChorusTrack track : chorusTracks) {
                    if (!isFileValid(track.getWavPath())) {
                        subscriber.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = PlaySingFileUtil.getAssetsDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float soundLevel = record.getPlaySingDraft().getmAccomVol();
                float voiceLevel = record.getPlaySingDraft().getmVocalVolPercent();
                String videoEffectPath = record.getPlaySingDraft().getVideoEffectPath();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + videoEffectPath);
                int soundDolbyIdx = record.getPlaySingDraft().getSoundWaveBean().id;
                String dolbyEffectResPath = SoundWaveEffectUtil.getWavEffectPath(record.getPlaySingDraft().getSoundWaveBean().particleId);
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + dolbyEffectResPath);
                // Read back from the draft, where the start of call stored the target path.
                String wavPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + wavPath);
                // Needed before processPlaySing: through observeOn it starts the poller on another
                // io thread, so polling overlaps processing instead of waiting for it.
                subscriber.onNext(0.0);
                context.setMixEnded(false);
                postProcessor.processPlaySing(mvPath, accompanyWav, mixefectStyle, seriEffectConfig, startPoint, ssyx,
                        chorusTracks, songName, assetsPath, soundLevel, voiceLevel,
                        videoEffectPath, soundDolbyIdx, dolbyEffectResPath,
                        0, bitRate, wavPath);
                // Set only after processPlaySing returns; an early onError return leaves mixEnded
                // unchanged.
                context.setMixEnded(true);
                // Completion waits in flatMap for the poller to read 100; if the task was
                // cancelled, the poller emits no terminal event.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(progress -> Observable.create(new HybridMergeProgressSubscriber(HybridMixTask.this)))
                .map(progress -> progress * MixTask.progressScale);
    }

    /**
     * MixTask.cancel sets cancelled, which the poller checks on each pass, so polling stops within
     * about one 500 ms sleep; the processor is stopped here.
     */
    @Override
    public void cancel() {
        super.cancel();
        postProcessor.stop();
    }
}
