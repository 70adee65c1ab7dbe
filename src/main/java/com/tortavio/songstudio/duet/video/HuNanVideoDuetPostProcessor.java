/*
 * Builds a duet video in two chained stages and reports them as one progress value from 0 to 100.
 * An inner VideoDuetPostProcessor does the duet merge and the preview filter switching. An
 * MvRecordingPostProcessor then processes that merged file into a second target path. init must
 * run first, since it records what stage two needs and prepares both processors. Stage two is
 * started from inside getMergeProgress, so callers must keep polling progress for it to begin at
 * all.
 */
package com.tortavio.songstudio.duet.video;

import android.content.res.AssetManager;
import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.postprocessor.MvRecordingPostProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HuNanVideoDuetPostProcessor extends VideoDuetPostProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HuNanVideoDuetPostProcessor";
    /**
     * Stage two: it reads the file stage one wrote to mergeVideoPath.
     */
    private MvRecordingPostProcessor mvPostProcessor = new MvRecordingPostProcessor();
    /**
     * Stage one; destroy and switchPreviewFilter go straight to it.
     */
    private VideoDuetPostProcessor mDuetPostProcessor = new VideoDuetPostProcessor();
    /**
     * False until a progress poll sees stage one finished; init sets it back to false so a new run
     * starts from stage one.
     */
    private boolean startMergeUnaccomVideo = false;

    /**
     * These fields are kept from init only to start stage two later.
     */
    private String mergeVideoPath;
    private String hunanTarargetVideoPath;
    private int audioChannels;
    private int audioBitRate;
    private int videoBitRate;

    @Override
    public void destroy() {
        // When the patch proxy reports the call as supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4306, new Class[0], void.class).isSupported) {
            return;
        }
        Log.d(TAG, "destroy()...");
        mDuetPostProcessor.destroy();
    }

    @Override
    public int getMergeProgress() {
        int progress = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4305, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (!this.startMergeUnaccomVideo) {
            // Stage one fills the first half; for example, duet progress 60 reports 30.
            progress = mDuetPostProcessor.getMergeProgress() / 2;
            Log.d(TAG, "getMergeProgress() startMergeUnaccomVideo=" + this.startMergeUnaccomVideo + "  duetProgress=" + progress);
            // The halved value reaches 50 only when stage one reports 100 or more, and the flag
            // set after process() keeps stage two from being started twice.
            if (progress >= 50) {
                this.mvPostProcessor.process(this.mergeVideoPath, this.hunanTarargetVideoPath, this.audioChannels, this.audioBitRate, this.videoBitRate);
                this.startMergeUnaccomVideo = true;
            }
        } else {
            int accomProgress = this.mvPostProcessor.getMergeProgress() / 2;
            Log.d(TAG, "getMergeProgress() startMergeUnaccomVideo=" + this.startMergeUnaccomVideo + "  accomProgress=" + accomProgress);
            // Stage two fills the second half; for example, mv progress 40 reports 70.
            progress = accomProgress + 50;
        }
            // The cap keeps the reported value at 100 even if a stage reports more than 100.
            return Math.min(progress, 100);
    }

    public void init(int audioMoveTimeMills, int audioSampleRate, AudioEffect effect, String accompanyWAVFilePath, String originalVideoPath, String mergeVideoPath, int audioChannels, int audioBitRate, int videoBitRate, int videoFrameRate, int videoWidth, int videoHeight, String videoMergePath, String hunanTarargetVideoPath, float invitedVolume, int invitedWidth, AssetManager assetManager, String filterAssetPath, int filterId, float filterStrength, VideoFilterParam filterParam) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(audioMoveTimeMills), Integer.valueOf(audioSampleRate), effect, accompanyWAVFilePath, originalVideoPath, mergeVideoPath, Integer.valueOf(audioChannels), Integer.valueOf(audioBitRate), Integer.valueOf(videoBitRate), Integer.valueOf(videoFrameRate), Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), videoMergePath, hunanTarargetVideoPath, Float.valueOf(invitedVolume), Integer.valueOf(invitedWidth), assetManager, filterAssetPath, Integer.valueOf(filterId), Float.valueOf(filterStrength), filterParam}, this, changeQuickRedirect, false, 4304,
                new Class[]{int.class, int.class, AudioEffect.class, String.class, String.class, String.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, String.class, float.class, int.class, AssetManager.class, String.class, int.class, float.class, VideoFilterParam.class},
                void.class).isSupported) {
            return;
        }
        // Clearing the flag means the next progress polls track stage one again.
        this.startMergeUnaccomVideo = false;
        this.audioChannels = audioChannels;
        this.audioBitRate = audioBitRate;
        this.videoBitRate = videoBitRate;
        this.mergeVideoPath = mergeVideoPath;
        this.hunanTarargetVideoPath = hunanTarargetVideoPath;
        this.mDuetPostProcessor.init(audioMoveTimeMills, audioSampleRate,effect, accompanyWAVFilePath, originalVideoPath, mergeVideoPath, audioChannels, audioBitRate, videoBitRate, videoFrameRate, videoWidth, videoHeight, videoMergePath, invitedVolume, invitedWidth, assetManager, filterAssetPath, filterParam);
        // Stage two starts from the ORIGINAL style and STANDARD EQ preset instead of the caller's
        // effect. Only the accompaniment volume, audio info, vocal volume, output gain and type
        // are copied over, so effect must not be null.
        AudioEffect audioEffect = AudioEffectParamController.getInstance().extractParam(AudioEffectStyleEnum.ORIGINAL, AudioEffectEQEnum.STANDARD);
        audioEffect.setAccompanyVolume(effect.getAccompanyVolume());
        audioEffect.setAudioInfo(effect.getAudioInfo());
        audioEffect.setAudioVolume(effect.getAudioVolume());
        audioEffect.setOutputGainParam(effect.getOutputGainParam());
        audioEffect.setType(effect.getType());
        // filterId and filterStrength reach only stage two; stage one gets its filter settings
        // through filterAssetPath and filterParam.
        this.mvPostProcessor.initUnaccompaniedPostProcessor(audioEffect, filterId, filterStrength);
        Log.d(TAG, "init() parameter audioMoveTimeMills=" + audioMoveTimeMills + "  audioSampleRate=" + audioSampleRate + "  accompanyWAVFilePath=" + accompanyWAVFilePath + "  originalVideoPath=" + originalVideoPath + "  invitedVideoPath=" + mergeVideoPath + "  audioChannels=" + audioChannels + "  audioBitRate=" + audioBitRate + "  videoBitRate=" + videoBitRate + "  videoFrameRate=" + videoFrameRate + "  videoMergePath=" + videoMergePath + "  hunanVideoMergePath=" + hunanTarargetVideoPath + "  degress=" + filterId + "  actualFps=" + filterStrength);
    }

    @Override
    public void switchPreviewFilter(float actualFps, int degress, AssetManager assetManager, String filterPath, VideoFilterParam filterParam) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(actualFps), Integer.valueOf(degress), assetManager, filterPath, filterParam}, this, changeQuickRedirect, false, 4307,
                new Class[]{float.class, int.class, AssetManager.class, String.class, VideoFilterParam.class}, void.class).isSupported) {
            return;
        }
        Log.d(TAG, "switchPreviewFilter()...");
        // The arguments are passed to the stage-one processor unchanged.
        this.mDuetPostProcessor.switchPreviewFilter(actualFps, degress, assetManager, filterPath, filterParam);
    }
}
