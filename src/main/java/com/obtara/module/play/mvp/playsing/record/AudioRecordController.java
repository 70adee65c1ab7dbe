/*
 * Implements the RecordController contract for audio-only recording by forwarding each call to a
 * RecordingStudio. setStudio must supply the studio first. Methods with a null check do nothing
 * until it does. Methods without one, such as startRecording, getMergeProgress or getVocalWave,
 * throw NullPointerException. The video entry point is left empty, so only startRecording begins a
 * recording here.
 */
package com.obtara.module.play.mvp.playsing.record;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.earphone.KaraokeHelperFactory;

import java.util.ArrayList;

public class AudioRecordController extends RecordController {

    /**
     * The single backing studio. Every override below reads it, and it is only replaced through
     * setStudio.
     */
    private RecordingStudio studio;

    /**
     * Calls check() on the app-context SongstudioInitor before storing the studio. A null argument
     * is accepted and leaves the null-guarded methods as no-ops.
     */
    public void setStudio(RecordingStudio studio) {
        SongstudioInitor.getInstance(ArmsUtils.getContext()).check();
        this.studio = studio;

    }

    @Override
    public void release() {
        // Any exception is caught and discarded, including the NullPointerException thrown when no
        // studio was set, so release does not propagate a teardown failure.
        try {
            studio.destroyRecordingResource(false);
        } catch (Exception e) {

        }
    }

    @Override
    public int getMergeProgress() {
        return studio.getMergeProgressInRecording();
    }

    @Override
    public int getRecordSampleRate() {
        // Reports 0 instead of throwing when no studio has been set.
        return studio != null ? studio.getRecordSampleRate() : 0;
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        return studio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return studio.getVocalWave();
    }

    @Override
    public void initRecording() throws RecordingStudioException {
        // The hardware flag is applied only after initRecordingResource succeeds. If
        // initRecordingResource throws RecordingStudioException, the flag is never set.
        if (studio != null) {
            studio.initRecordingResource();
            if (KaraokeHelperFactory.ExternalModel.VIVO_NEW == KaraokeHelperFactory.getExternalModel()) {   //vivo 机型启用底层硬件模式
                studio.setVivoHardware(true);
            }
        }
    }

    @Override
    public boolean isMergeFinished() {
        return studio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isRecording() {
        return studio.isStart();
    }

    @Override
    public void stopRecording() {
        if (studio != null) {
            studio.stopRecording();
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (studio != null) {
            studio.stopSongstudioRecord();
        }
    }

    @Override
    public void setEarphoneEchoEffect(boolean value) {
        if (studio != null) {
            studio.openEarphoneEchoEffect(value);
        }
    }

    /**
     * Has no null check, so it needs setStudio to have supplied a studio.
     */
    public void setVocalDetectEnabled(boolean enabled) {
        studio.setIsNeedVocalDetect(enabled);
    }

    @Override
    public int getRecordDuration() {
        return studio.calRecordDuration();
    }


    @Override
    public void setEarphoneVolume(float value) {
        if (studio != null) {
            studio.setEarphoneVolume(value);
        }
    }

    @Override
    public void setHeadset(boolean headset) {
        if (studio != null) {
            studio.headset(headset);
        }
    }

    @Override
    public void startRecording(String recordingConfigJson, String originalTailConfigJson, String
            originalTailBuff, AudioEffect runtimeAudioEffect) throws RecordingStudioException {
        // Passes all four arguments through unchanged. A RecordingStudioException from the studio
        // propagates to the caller.
        studio.startRecording(recordingConfigJson, originalTailConfigJson,
                originalTailBuff, runtimeAudioEffect);
    }

    /**
     * Intentionally empty for the audio controller. Video recording is handled by
     * VideoRecordController.
     */
    @Override
    public void startVideoRecording(String recordingConfigJson, String originalTailConfigJson, int originalTail, AudioEffect runtimeAudioEffect, boolean withVideo) throws RecordingStudioException {

    }

}
