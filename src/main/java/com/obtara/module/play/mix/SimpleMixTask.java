/*
 * Runs the multi-track merge for the uploader's record and reports its progress. begin creates a
 * fresh MergeProcessor, then returns an Observable whose subscriber, on the io scheduler, checks
 * that every input file exists and is non-empty, writes the target paths into the draft, and calls
 * the blocking processMultiTrack with values from the draft. A lambda passed to c builds a
 * SimpleMixProgressSource on this task, which polls the same processor field, and a lambda passed
 * to d halves a value. The processor field is shared by begin, the polling source and cancel, so
 * begin must run before polling or cancelling can reach a processor.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.chorus.merge.MergeProcessor;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SimpleMixTask extends BaseMixTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until begin runs, and replaced on every begin call; cancel and SimpleMixProgressSource
     * both read it.
     */
    IProcessor processor;

    public SimpleMixTask(PlayWorkUploader context) {
        super(context);
    }

    @Override
    public Observable<Double> begin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24527, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Assigned before the Observable is built, so cancel can reach the processor even before
        // anything subscribes.
        this.processor = new MergeProcessor(ArmsUtils.getContext());
        return Observable.<Double>a(new Observable.OnSubscribe() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 24535, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The untyped call only forwards to the typed overload below.
                call((Subscriber) obj);
            }

            public void call(Subscriber<? super Double> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 24534, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                Record record = SimpleMixTask.this.context.getRecord3();
                // Both target paths are built from the project ID and stored on the draft first.
                // targetFilePath is read back from the draft further down and passed as the output
                // path.
                record.getPlaySingDraft().setTargetFilePath(StoragePaths.getTargetVideoPath(record.getProjectId()));
                record.getPlaySingDraft().setTargetAudioPath(StoragePaths.getTargetTmpPath(record.getProjectId()));

                String oriAccomWavPath = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accompanyWav = " + oriAccomWavPath);
                // Each input goes through isFileReady. The first missing, null or empty file ends
                // the stream with onError before the processor is touched.
                if (!SimpleMixTask.this.isFileReady(oriAccomWavPath)) {
                    emitter.onError(new MixException(oriAccomWavPath + "文件不存在，或大小==0"));
                    return;
                }
                String oriMp4Path = record.getPlaySingDraft().getmOriMp4Path();
                Log.d("upload--MixTask", "合成参数: muteMp4 = " + oriMp4Path);
                if (!SimpleMixTask.this.isFileReady(oriMp4Path)) {
                    emitter.onError(new MixException(oriMp4Path + "文件不存在，或大小==0"));
                    return;
                }
                AudioEffectStyleEnum styleEnum = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();
                String seriEffectConfigPath = record.getPlaySingDraft().getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);
                float audioMoveTimeMills = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo savingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> playSingChorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();
                // Every chorus and accompaniment track WAV must be ready too; an empty track list
                // passes with no checks.
                for (PlaySingChorusTrack playSingChorusTrack : playSingChorusTrackList) {
                    if (!SimpleMixTask.this.isFileReady(playSingChorusTrack.getWavPath())) {
                        emitter.onError(new MixException(playSingChorusTrack.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }
                List<PlaySingChorusTrack> playsingAccompanyTrackList = record.getPlaySingDraft().getPlaysingAccompanyTrackList();
                for (PlaySingChorusTrack playsingAccompanyTrack : playsingAccompanyTrackList) {
                    if (!SimpleMixTask.this.isFileReady(playsingAccompanyTrack.getWavPath())) {
                        emitter.onError(new MixException(playsingAccompanyTrack.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }
                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float mAccomVol = record.getPlaySingDraft().getmAccomVol();
                float mVocalVolPercent = record.getPlaySingDraft().getmVocalVolPercent();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + record.getPlaySingDraft().getVideoEffectPath());
                int soundWaveId = record.getPlaySingDraft().getSoundWaveBean().id;
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + RecordStore.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId));
                String targetFilePath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + targetFilePath);
                // The uploader's combined accompaniment and voice AAC files are set on the
                // processor only for drafts whose create source type is 0. This needs the cast to
                // MergeProcessor because the field is typed as IProcessor.
                if (record.getPlaySingDraft().getDraftCreateSourceType() == 0) {
                    File allAccomAacFile = SimpleMixTask.this.context.getAllAccomAacFile();
                    File allVoiceAacFile = SimpleMixTask.this.context.getAllVoiceAacFile();
                    ((MergeProcessor) SimpleMixTask.this.processor).setAccompanyPath(allAccomAacFile.getPath());
                    ((MergeProcessor) SimpleMixTask.this.processor).setVoicePath(allVoiceAacFile.getPath());
                }
                // This 0.0 value is emitted before the merge starts, and is the value handed to
                // the lambda passed to c.
                emitter.onNext(Double.valueOf(0.0d));
                // Cleared before the blocking processMultiTrack call and set again only after it
                // returns normally.
                SimpleMixTask.this.context.setMixProcessorEnd(false);
                IProcessor iProcessor = SimpleMixTask.this.processor;
                int bitRate = SimpleMixTask.this.bitRate;
                // Runs on the io thread chosen by subscribeOn and blocks until the merge returns;
                // bitRate comes from BaseMixTask.
                iProcessor.processMultiTrack(oriAccomWavPath, oriMp4Path, styleEnum, seriEffectConfigPath, audioMoveTimeMills, savingLyricChordInfo, playSingChorusTrackList, playsingAccompanyTrackList, songName, assetsPath, mAccomVol, mVocalVolPercent, 0, bitRate, targetFilePath);
                SimpleMixTask.this.context.setMixProcessorEnd(true);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).c(d -> {
            // For each value received, builds a new Observable from a SimpleMixProgressSource on
            // this task, which polls the processor assigned in begin.
            PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 24530, new Class[]{Double.class}, Observable.class);
            if (proxy2.isSupported) {
                return (Observable<Double>) proxy2.result;
            }
            return Observable.<Double>a(new SimpleMixProgressSource(this));
        }).d(d -> {
            // For example, a reading of 0.6 becomes 0.3, and a finished mix at 1.0 becomes 0.5.
            PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{d}, null, changeQuickRedirect, true, 24529, new Class[]{Double.class}, Double.class);
            if (proxy2.isSupported) {
                return (Double) proxy2.result;
            }
            // Mix progress is scaled to half of the overall progress.
            return Double.valueOf(d.doubleValue() * 0.5d);
        });
    }

    @Override
    public void cancel() {
        // TaskCancelHelper is called first, then the processor is cancelled if begin has created
        // one. Before begin the field is null and only the helper runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TaskCancelHelper.cancelTask(this);
        IProcessor iProcessor = this.processor;
        if (iProcessor != null) {
            iProcessor.cancel();
        }
    }

    /**
     * Returns false for a null path, a file that does not exist or a zero-length file, and true
     * otherwise.
     */
    private boolean isFileReady(String audioFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{audioFile}, this, changeQuickRedirect, false, 24526, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (audioFile == null) {
            return false;
        }
        File file = new File(audioFile);
        return file.exists() && file.length() > 0;
    }
}
