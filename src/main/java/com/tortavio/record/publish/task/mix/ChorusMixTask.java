/*
 * Runs the chorus merge for the host's recording and exposes it as an Observable of progress
 * values. begin() creates a MergeProcessor and builds a workflow. On subscription, that workflow
 * rewrites the draft's target paths from the project id and checks that the accompaniment wav and
 * every track wav exist and are non-empty. It then hands everything to processPlaySing2. When
 * chorusMode is 1, the chorus tracks join the vocal list and two strategy lists are built;
 * otherwise both lists stay null. Each method other than the constructor first offers its call to
 * PatchProxy and uses the patched outcome when one is supported.
 */
package com.tortavio.record.publish.task.mix;

import android.util.Log;

import com.tortavio.record.complete.model.KtvRecord;
import com.tortavio.record.f.RecordFileHelper;
import com.tortavio.record.publish.task.PublishTask;
import com.tortavio.record.util.ChorusStrategyUtils;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.play.chorus.merge.MergeProcessor;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 合唱合成任务
 */
public class ChorusMixTask extends MixTaskBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until begin() runs and replaced on every later begin() call; cancel() reads it, which
     * is why it checks for null.
     */
    IProcessor processor;
    /**
     * Only the value 1 selects chorus handling; any other value merges the vocal tracks alone and
     * passes null strategies to the processor.
     */
    private int chorusMode;

    public ChorusMixTask(PublishTask task, int chorusModel) {
        super(task);
        this.chorusMode = chorusModel;
    }

    @Override
    public Observable<Double> begin() {

        // When PatchProxy reports a patch as supported for this method, its result is returned in
        // place of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3626, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The processor exists from here on, before anyone subscribes, so cancel() can reach it as
        // soon as begin() returns.
        processor = new MergeProcessor(ArmsUtils.getContext());

        //合成工作流
        return Observable.a(new Observable.OnSubscribe<Double>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Double> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 3633, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }

                KtvRecord record2 = host.getRecord2();
                // Target paths are derived from the project id before any inputs are read, so the
                // targetPath fetched from the draft further down is read after this update.
                record2.getKtvDraft().setTargetFilePath(StoragePaths.getTargetVideoPath(record2.getProjectId()));
                record2.getKtvDraft().setTargetAudioPath(StoragePaths.getTargetTmpPath(record2.getProjectId()));

                String accomWavPath = record2.getKtvDraft().getmOriAccomWavPath();
                Log.d("upload--Task", "合成参数: accomWavPath = " + accomWavPath);
                // A null, missing or zero-length accompaniment wav ends the stream with a
                // MixException carrying the path, before any progress value is sent.
                if (!isFileValid(accomWavPath)) {
                    emitter.onError(new MixException(accomWavPath + "文件不存在，或大小==0"));
                    return;
                }

                AudioEffectStyleEnum audioEffect = record2.getKtvDraft().getAudioEffect().getSongStyleEnum();
                // The style enum and this config path both come from the same AudioEffect object
                // of the draft.
                final String seriEffectConfigPath = record2.getKtvDraft().getAudioEffectPath(record2.getKtvDraft().getAudioEffect());
                Log.d("upload--Task", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);

                float audioMoveTimeMills = record2.getKtvDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo mLRCChordInfo = record2.getKtvDraft().getmKTVSavingLyricChordInfo();

                List<PlaySingChorusTrack> recAudioFileList = record2.getKtvDraft().getVocalAudioTrackList();


                /************************************合唱信息转化 start**************************************/
                ArrayList<StrategyPairs> strategies = null;
                ArrayList<StrategyPairs> strategies2 = null;
                if (chorusMode == 1) {
                    // The list is copied, or started empty when null, so adding chorus tracks
                    // leaves the draft's own vocal list unchanged. For example, 2 vocal tracks
                    // plus 3 chorus tracks give 5 entries, and all 5 are validated below.
                    recAudioFileList = recAudioFileList == null ? new ArrayList<>() : new ArrayList<>(recAudioFileList);
                    recAudioFileList.addAll(record2.getKtvDraft().getChorusTrackList());
                    // Elements 0 and 1 of the returned array become the two strategy lists, built
                    // from the chorus info and chorus model stored in the record's extra.
                    ArrayList<StrategyPairs>[] tempList = ChorusStrategyUtils.buildChorusStrategies(record2.getExtra().getChorusModel().getMetaBean().getChorusInfo(), record2.getExtra().getChorusModel());
                    strategies = tempList[0];
                    strategies2 = tempList[1];
                }
                /************************************合唱信息转化 end**************************************/

                if (recAudioFileList != null) {
                    // Every listed track, chorus tracks included in chorus mode, must have a
                    // non-empty wav; the first failure ends the stream and the remaining tracks
                    // are not checked.
                    for (PlaySingChorusTrack playSingChorusTrack : recAudioFileList) {
                        if (!isFileValid(playSingChorusTrack.getWavPath())) {
                            emitter.onError(new MixException(playSingChorusTrack.getWavPath() + "文件不存在，或大小==0"));
                            return;
                        }
                    }
                } else {
                    // Null becomes an empty list, so the processor never receives a null vocal
                    // list.
                    recAudioFileList = new ArrayList<>();
                }

                // Accompaniment tracks go through the same check, and a null list is likewise
                // replaced by an empty one.
                List<PlaySingChorusTrack> accompanyAudioFileList = record2.getKtvDraft().getAccompanyTrackList();
                if (accompanyAudioFileList != null) {
                    for (PlaySingChorusTrack playSingChorusTrack : accompanyAudioFileList) {
                        if (!isFileValid(playSingChorusTrack.getWavPath())) {
                            emitter.onError(new MixException(playSingChorusTrack.getWavPath() + "文件不存在，或大小==0"));
                            return;
                        }
                    }
                } else {
                    accompanyAudioFileList = new ArrayList<>();
                }

                String songName = record2.getSong().getName();
                Log.d("upload--Task", "合成参数: songName = " + songName);
                final String assetsPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--Task", "合成参数: assetsPath = " + assetsPath);
                float accompanyVolumePercent = record2.getKtvDraft().getmAccomVol();
                float mainVolPercent = record2.getKtvDraft().getmVocalVolPercent();
                String videoEffectPath = record2.getKtvDraft().getVideoEffectPath();  //特效素材路径
                Log.d("upload--Task", "合成参数: videoEffectPath = " + videoEffectPath);
                // The draft's sound-wave bean supplies both this id and, through its particleId,
                // the directory passed on as wavEffectPath.
                int wavEffectId = record2.getKtvDraft().getSoundWaveBean().id;

                String wavEffectPath = RecordFileHelper.getRecordDir(record2.getKtvDraft().getSoundWaveBean().particleId);
                Log.d("upload--Task", "合成参数: wavEffectPath = " + wavEffectPath);
                String targetPath = record2.getKtvDraft().getTargetFilePath();
                Log.d("upload--Task", "合成参数: targetPath = " + targetPath);

                // 0 is sent only once all inputs have passed validation and before the merge call
                // starts.
                emitter.onNext(0d);

                host.setProcessing(false);
                // The hybrid source JSON comes first; the literal 0 and the inherited bufferSize
                // are passed unchanged, and the two strategy lists may be null.
                processor.processPlaySing2(record2.getKtvDraft().getHybridSourceJsonStr(),
                        accomWavPath,
                        audioEffect,
                        seriEffectConfigPath,
                        audioMoveTimeMills,
                        mLRCChordInfo,
                        recAudioFileList,
                        accompanyAudioFileList,
                        songName,
                        assetsPath,
                        accompanyVolumePercent,
                        mainVolPercent,
                        videoEffectPath,
                        wavEffectId,
                        wavEffectPath,
                        0,
                        bufferSize,
                        targetPath, strategies, strategies2);
                host.setProcessing(true);

                emitter.onCompleted();
            }
        }).b(Schedulers.io())
                .a(Schedulers.io()).c(aDouble -> {
                    PatchProxyResult result1 = PatchProxy.proxy(new Object[]{aDouble}, this, changeQuickRedirect, false, 3629, new Class[]{Double.class}, Observable.class);
                    if (result1.isSupported) {
                        return (Observable) result1.result;
                    }
                    // The incoming value is ignored, and a fresh Observable built on
                    // MixProgressEmitter for this task is returned.
                    return Observable.a(new MixProgressEmitter(ChorusMixTask.this));
                }).d(aDouble -> {
                    PatchProxyResult result1 = PatchProxy.proxy(new Object[]{aDouble}, null, changeQuickRedirect, true, 3628, new Class[]{Double.class}, Double.class);
                    if (result1.isSupported) {
                        return (Double) result1.result;
                    }
                    // Halves each value it receives; for example, 0.8 becomes 0.4 and 1.0 becomes
                    // 0.5.
                    return Double.valueOf(aDouble * 0.5d);
                });
    }

    @Override
    public void cancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3627, new Class[0], Void.TYPE).isSupported) {
            // The processor is cancelled after the helper runs, and only if begin() has already
            // created one.
            TaskCancelHelper.cancelTask(this);
            if (this.processor != null) {
                this.processor.cancel();
            }
        }
    }

    /**
     * Returns true only for a non-null path naming an existing file whose length is above 0; null
     * paths, missing files and empty files all fail.
     */
    private boolean isFileValid(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 3625, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists() || file.length() <= 0) {
            return false;
        }
        return true;
    }
}
