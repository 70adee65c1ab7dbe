/*
 * Implements the recording controller contract on a video recording studio held in videoStudio,
 * forwarding each call when that studio is present. Unlike the audio controller, it never touches
 * the shared RecordingController: headset state, earphone volume and both stop calls go to the
 * video studio itself. Scoring calls reach the studio only when it also implements
 * IScoreRecordingStudio. A static helper releases the video studio's shared service independently
 * of any controller instance.
 */
package com.tortavio.record;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.IScoreRecordingStudio;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.scoring.ScoringType;

import java.util.ArrayList;

/**
 * Delegates to a TortavioVideoRecordingStudio. This class never assigns videoStudio, so until it is
 * set the guarded methods fall back and the unguarded ones throw NullPointerException.
 */
public class VideoRecordingController extends RecordingControllerBase {
    protected TortavioVideoRecordingStudio videoStudio;

    @Override
    public void destroyRecordingResource(boolean flag) {
        try {
            // Any exception, including the NullPointerException when no studio is set, is
            // discarded, so teardown never throws to the caller.
            videoStudio.destroyRecordingResource();
        } catch (Exception e) {

        }
    }

    @Override
    public void setHeadsetInserted(boolean flag) {
        if (videoStudio != null) {
            // Headset changes go to the video studio rather than to the RecordingController that
            // the audio controller uses.
            videoStudio.headset(flag);
        }
    }

    @Override
    public void setDestroyScoreProcessor(boolean flag) {
        try {
            // Exceptions from the studio are swallowed, so the caller never sees them.
            if (videoStudio != null && videoStudio instanceof IScoreRecordingStudio) {
                ((IScoreRecordingStudio)videoStudio).setDestroyScoreProcessorFlag(flag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getMergeProgress() {
        // Needs a studio: the merge, sample-rate, segment, wave and duration getters all
        // dereference videoStudio without a check.
        return videoStudio.getMergeProgressInRecording();
    }

    @Override
    public int getRecordSampleRate() {
        // Unlike the audio controller, there is no zero fallback here, so a missing studio throws.
        return videoStudio.getRecordSampleRate();
    }

    @Override
    public long getScoringRenderTime() {
        // Returns 0 both for a missing studio and for one without scoring support.
        if (videoStudio != null && videoStudio instanceof IScoreRecordingStudio) {
            return ((IScoreRecordingStudio)videoStudio).getScoringRenderTimeMills();
        }
        return 0L;
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        return videoStudio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        return videoStudio.getVocalWave();
    }

    @Override
    public void prepareRecordingResource() throws RecordingStudioException {
        if (videoStudio != null) {
            videoStudio.initRecordingResource();
        }
    }

    @Override
    public boolean isFinishedMerge() {
        return videoStudio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isPaused() {
        if (videoStudio != null) {
            return videoStudio.isPaused();
        }
        // With no studio the controller reports paused, and below it reports not started.
        return true;
    }

    @Override
    public boolean isStart() {
        if (videoStudio != null) {
            return videoStudio.isStart();
        }
        return false;
    }

    @Override
    public void pause() {
        if (videoStudio != null) {
            videoStudio.pause();
        }
    }

    @Override
    public void resetScoreProcessor2() {
        // Does nothing unless the studio implements IScoreRecordingStudio, matching the other
        // scoring calls.
        if (videoStudio != null && videoStudio instanceof IScoreRecordingStudio) {
            ((IScoreRecordingStudio)videoStudio).resetScoreProcessor();
        }
    }

    @Override
    public void stopRecording() {
        if (videoStudio != null) {
            // Only the video studio is stopped; no RecordingController is involved.
            videoStudio.stopRecording();
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (videoStudio != null) {
            videoStudio.stopSongstudioRecord();
        }
    }

    public void turnOffCameraFocus() {
        // A missing studio makes this a no-op.
        if (null == videoStudio) {
            return;
        }
        videoStudio.turnOffFocus();
    }

    public static void releaseVideoService() {
        // Static, so it can release the shared service even when no controller instance or studio
        // exists.
        TortavioVideoRecordingStudio.releaseVideoServiceSingleton();
    }

    @Override
    public int calRecordDuration() {
        return videoStudio.calRecordDuration();
    }

    @Override
    public void prepareRecordingResourceWithOffset(StartOffsetParams offsetParams) throws RecordingStudioException {
        if (videoStudio != null) {
            videoStudio.initRecordingResource(offsetParams);
        }
    }

    @Override
    public int getAccompanySampleRate() {
        return videoStudio.getAccompanySampleRate();
    }

    @Override
    public void setAccompanyVolume(float playVolume, float recordingVolume) {
        if (videoStudio != null) {
            videoStudio.setAccompanyVolume(playVolume, recordingVolume);
        }
    }

    @Override
    public void setEarphoneVolume(float volume) {
        if (videoStudio != null) {
            // The volume goes only to the studio, so without one it is dropped rather than kept
            // for later.
            videoStudio.setEarphoneVolume(volume);
        }
    }

    @Override
    public void setMusicSourceFlag(MusicSourceFlag flag) {
        if (videoStudio != null) {
            videoStudio.setMusicSourceFlag(flag);
        }
    }

    @Override
    public void startRecording(String s, String s1, String s2, AudioEffect audioeffect) throws RecordingStudioException {

    }

    @Override
    public void setAudioEffect(AudioEffect audioeffect) {
        if (videoStudio != null) {
            videoStudio.setAudioEffect(audioeffect);
        }
    }

    @Override
    public void seekPosition(float f, float f1, float f2) {
        if (videoStudio != null) {
            // Seeking is done by resuming the video studio, passing the first and third values.
            videoStudio.resume(f, f2);
        }
    }

    @Override
    public void initScoringType2(ScoringType scoringtype) {
        if (videoStudio != null && videoStudio instanceof IScoreRecordingStudio) {
            ((IScoreRecordingStudio)videoStudio).initScoringType(scoringtype);
        }
    }

    @Override
    public void getRenderData2(long l, float[] renderData) {
        if (videoStudio != null && videoStudio instanceof IScoreRecordingStudio) {
            ((IScoreRecordingStudio)videoStudio).getRenderData(l, renderData);
        }
    }

    @Override
    public void setVocalWaveWidthPixels(int i) {

    }
}
