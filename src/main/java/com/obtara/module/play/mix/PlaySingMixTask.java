/*
 * Runs a play-sing mix as an RxJava task whose progress goes from 0 to 0.5. begin() creates a
 * MergeProcessor, then on an io thread sets output paths on the record's draft, checks every input
 * file and passes the draft's settings to processPlaySing. Its first emitted value causes a
 * MixProgressSubscriber to be subscribed. That subscriber polls this task's processor and, when
 * merging reaches 100, calls publishCooperateWork, which copies tracks for collaboration and
 * completes the stream. cancel() cancels the processor only if begin() has already created it.
 */
package com.obtara.module.play.mix;

import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.model.TrackInfo;
import com.obtara.common.sdk.utils.io.FileStreamUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.publish.bean.model.PlayTypes;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.play.chorus.merge.MergeProcessor;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.upload.task.MixException;
import com.obtara.module.upload.task.TaskCancelHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlaySingMixTask extends BaseMixTask {

    public PlaySingMixTask(PlayWorkUploader context) {
        super(context);
    }


    /**
     * A new processor is created on each begin() call, and the field is null until then. It is
     * package-visible so that MixProgressSubscriber can poll and stop it.
     */
    IProcessor processor;

    /**
     * A path is valid only when it is non-null and names an existing file whose length is above 0,
     * so an empty recording fails the check just as a missing one does.
     */
    private boolean isPlaySingFileValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        boolean exist = file.exists() && file.length() > 0;
        return exist;
    }

    @Override
    public Observable<Double> begin() {

        processor = new MergeProcessor(ArmsUtils.getContext());

        Observable<Double> beginMixObservable = Observable.create(new Observable.OnSubscribe<Double>() {

            @Override
            public void call(Subscriber<? super Double> emitter) {

                //合成输出文件
                Record record = context.getRecord3();
                // The output paths are written onto the draft before any check runs, so they stay
                // set even when the validation below ends the task with an error.
                record.getPlaySingDraft().setTargetFilePath(StoragePaths.getTargetVideoPath(record.getProjectId()));
                record.getPlaySingDraft().setTargetAudioPath(StoragePaths.getTargetTmpPath(record.getProjectId()));

                String accompanyWav = record.getPlaySingDraft().getmOriAccomWavPath();
                Log.d("upload--MixTask", "合成参数: accompanyWav = " + accompanyWav);
                // Each failed check emits an error naming the bad path and returns before onNext,
                // so progress polling never starts and processPlaySing is never called.
                if (!isPlaySingFileValid(accompanyWav)) {
                    emitter.onError(new MixException(accompanyWav + "文件不存在，或大小==0"));
                    return;
                }

                String muteMp4 = record.getPlaySingDraft().getmOriMp4Path();
                Log.d("upload--MixTask", "合成参数: muteMp4 = " + muteMp4);
                if (!isPlaySingFileValid(muteMp4)) {
                    emitter.onError(new MixException(muteMp4 + "文件不存在，或大小==0"));
                    return;
                }
                AudioEffectStyleEnum seriEffectStyleEnum = record.getPlaySingDraft().getAudioEffect().getSongStyleEnum();
                String seriEffectConfigPath = record.getPlaySingDraft()
                        .getAudioEffectPath(record.getPlaySingDraft().getAudioEffect());
                Log.d("upload--MixTask", "合成参数: seriEffectConfigPath = " + seriEffectConfigPath);
                float startTimeMills = record.getPlaySingDraft().getAudioMoveTimeMills();
                SavingLyricChordInfo savingLyricChordInfo = record.getPlaySingDraft().getmMagicSavingLyricChordInfo();
                List<PlaySingChorusTrack> chorusTrackList = record.getPlaySingDraft().getmPlaysingChorusTrackList();

                // Every chorus track, and below it every accompaniment clip, must pass the same
                // check. The first bad path aborts the task, and an empty list passes.
                for (PlaySingChorusTrack track : chorusTrackList) {
                    if (!isPlaySingFileValid(track.getWavPath())) {
                        emitter.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                List<PlaySingChorusTrack> accompanyClipWavModelList = record.getPlaySingDraft()
                        .getPlaysingAccompanyTrackList();
                for (PlaySingChorusTrack track : accompanyClipWavModelList) {
                    if (!isPlaySingFileValid(track.getWavPath())) {
                        emitter.onError(new MixException(track.getWavPath() + "文件不存在，或大小==0"));
                        return;
                    }
                }

                String songName = record.getSong().getName();
                Log.d("upload--MixTask", "合成参数: songName = " + songName);
                String assetsPath = StoragePaths.getTanchangAssetDir().getAbsolutePath();
                Log.d("upload--MixTask", "合成参数: assetsPath = " + assetsPath);
                float accomVolRatio = record.getPlaySingDraft().getmAccomVol();
                float volRatio = record.getPlaySingDraft().getmVocalVolPercent();
                String videoEffectPath = record.getPlaySingDraft().getVideoEffectPath();
                Log.d("upload--MixTask", "合成参数: videoEffectPath = " + videoEffectPath);
                int effectIntId = record.getPlaySingDraft().getSoundWaveBean().id;
                String wavEffectPath = RecordStore.getRecordDirPath(record.getPlaySingDraft().getSoundWaveBean().particleId);
                Log.d("upload--MixTask", "合成参数: wavEffectPath = " + wavEffectPath);
                String targetPath = record.getPlaySingDraft().getTargetFilePath();
                Log.d("upload--MixTask", "合成参数: targetPath = " + targetPath);

                // The separate accompaniment and voice AAC files are given to the processor only
                // for drafts with source type 0. publishCooperateWork copies these same files
                // under the same condition.
                if (record.getPlaySingDraft().getDraftCreateSourceType() == 0) {
                    File accompAacFile = context.getAllAccomAacFile();
                    File voiceAacFile = context.getAllVoiceAacFile();
                    ((MergeProcessor) processor).setAccompanyPath(accompAacFile.getPath());
                    ((MergeProcessor) processor).setVoicePath(voiceAacFile.getPath());
                }

                // This 0 is not passed downstream as progress. The flatMap below turns it into a
                // subscription to a MixProgressSubscriber, whose values take its place.
                emitter.onNext(0d);
                // The end flag is cleared before processPlaySing and set after it, so the flag is
                // true only once that call has returned.
                context.setMixProcessorEnd(false);
                processor.processPlaySing(accompanyWav,
                        muteMp4, seriEffectStyleEnum, seriEffectConfigPath, startTimeMills, savingLyricChordInfo,
                        chorusTrackList,accompanyClipWavModelList,
                        songName, assetsPath, accomVolRatio,
                        volRatio, videoEffectPath, effectIntId,
                        wavEffectPath, 0,
                        bitRate, targetPath, null, null);
                context.setMixProcessorEnd(true);
                emitter.onCompleted();

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        // A merge progress of 60 is emitted as 0.6 by the poller and reaches subscribers as 0.3.
        // Errors from the validation above or from the poller pass straight through to the
        // subscriber.
        return beginMixObservable
                .flatMap(integer -> Observable.create(new MixProgressSubscriber(this)))
                .map(integer -> integer * 0.5);//合成时将0~1变换到0~0.5
    }

    /**
     * TaskCancelHelper runs first. The processor is cancelled only if begin() has created it,
     * since it is null before then.
     */
    @Override
    public void cancel() {
        TaskCancelHelper.cancelTask(this);
        if (processor != null) {
            processor.cancel();
        }
    }

    /**
     * 合成结束后的合唱音轨处理:
     * 作品id不为0 + 草稿来源类型为0 + 合唱模式 + 非私密 + 允许合唱 + 非自动演唱 时,
     * 将人声与伴奏复制为音轨文件并发出音轨信息事件, 最后结束订阅
     */
    public void publishCooperateWork(Subscriber<? super Double> emitter) {
        Record record = context.getRecord3();
        boolean isAllowSquashShare = record.getWorkid() != 0 &&
                record.getPlaySingDraft().getDraftCreateSourceType() == 0 &&
                PlayTypes.isCollab(record.getPlaySingMode()) &&
                record.getIsPrivate() != 1 &&
                record.getExtra().isAllowCooperate() &&
                !record.getPlaySingDraft().isAutoPlay();
        // The workid is turned into a string, which is used both to locate the track files and as
        // the id in the TrackInfo event.
        if (isAllowSquashShare) {
            String draftConfigStr = record.getRecordDraft().getmPlaysingRecordStr();
            File voiceFile = context.getAllVoiceAacFile();
            File accompFile = context.getAllAccomAacFile();

            File voiceTrackFile = MediaFiles.getMediaFile(String.valueOf(record.getWorkid()), 6);
            File accompTrackFile = MediaFiles.getMediaFile(String.valueOf(record.getWorkid()), 4);

            // A failed copy is only printed. The TrackInfo event is still posted with the target
            // paths, even if those files were not written.
            try {
                FileStreamUtils.copyFile(voiceFile, voiceTrackFile);
                FileStreamUtils.copyFile(accompFile, accompTrackFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            TrackInfo trackInfo = new TrackInfo(String.valueOf(record.getWorkid()), voiceTrackFile.getAbsolutePath(),
                    accompTrackFile.getAbsolutePath(), draftConfigStr);
            FlowableEventBus.getInstance().post(trackInfo);
        }

        // Completion is sent whether or not the conditions held, so the stream always ends here
        // once merging has reached 100.
        emitter.onCompleted();
        CLog.d("upload--MixTask", "合成成功：");
    }

}
