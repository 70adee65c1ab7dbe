/*
 * Drives audio recording through an attached RecordingStudio and mirrors its start and stop on the
 * RecordingController from the base class. attachStudio must run first: it runs the
 * SongstudioInitor check, stores the studio and hands it to that controller. Later calls pass
 * straight to the studio, and scoring calls only reach it when it also implements
 * IScoreRecordingStudio. Several methods guard against a missing studio, while others dereference
 * it directly. Headset changes, startRecording, stopRecording and destroyRecordingResource also
 * start or stop the RecordingController.
 */
package com.tortavio.record;

import android.util.Log;

import com.tortavio.record.recording.controller.RecordingManager;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.IScoreRecordingStudio;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.pitchcorrection.PitchCorrectionProcessor;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.jess.arms.base.e_2;
import com.obtara.common.res.snackbar.SnackbarUtils;
import app.arms.util.AppContext;

import java.util.ArrayList;

public class StudioRecordingController extends RecordingControllerBase {
    /**
     * Set only by attachStudio. Until then the unguarded delegating methods throw
     * NullPointerException, while the guarded ones do nothing or return their fallback value.
     */
    private RecordingStudio studio;

    @Override
    public void attachStudio(RecordingStudio studio) {
        // The initializer check runs before the studio is stored, and it runs again on each
        // attach.
        SongstudioInitor.getInstance(AppContext.getContext()).check();
        this.studio = studio;
        recordingController.attachStudio(studio);
    }

    @Override
    public void setHeadsetInserted(boolean flag) {
        // Headset state drives the RecordingController directly: plugging in starts it and
        // unplugging stops it, whether or not the studio is recording.
        if (flag) {
            recordingController.start();
        } else {
            recordingController.stop();
        }
    }

    @Override
    public void setDestroyScoreProcessor(boolean flag) {
        // Any exception from the studio is swallowed, so a failure here never reaches the caller.
        try {
            if (studio != null && studio instanceof IScoreRecordingStudio) {
                ((IScoreRecordingStudio)studio).setDestroyScoreProcessorFlag(flag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getMergeProgress() {
        return studio.getMergeProgressInRecording();
    }

    @Override
    public int getRecordSampleRate() {
        if (studio != null) {
            return studio.getRecordSampleRate();
        }
        return 0;
    }

    @Override
    public long getScoringRenderTime() {
        // A studio without scoring support reports 0, the same as when no studio is attached.
        if (studio != null && studio instanceof IScoreRecordingStudio) {
            return ((IScoreRecordingStudio)studio).getScoringRenderTimeMills();
        }
        return 0L;
    }

    @Override
    public double getRecordVolume() {
        // Without a studio these three getters match the base class defaults of -30.0, 0 and 1.
        if (studio == null) {
            return -30.0D;
        }
        return studio.getRecordVolume();
    }

    @Override
    public float getVocalGain() {
        if (studio == null) {
            return 0.0F;
        }
        return studio.getVocalGain();
    }

    @Override
    public float getVocalPeakGain() {
        if (studio == null) {
            return 1.0F;
        }
        return studio.getVocalPeakGain();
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
    public void prepareRecordingResource() throws RecordingStudioException {
        if (studio != null) {
            studio.initRecordingResource();
        }
    }

    @Override
    public boolean isFinishedMerge() {
        return studio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isPaused() {
        return studio.isPaused();
    }

    @Override
    public boolean isStart() {
        return studio.isStart();
    }

    @Override
    public void pause() {
        studio.pause();
    }

    @Override
    public void resetScoreProcessor2() {
        if (studio != null && studio instanceof IScoreRecordingStudio) {
            ((IScoreRecordingStudio)studio).resetScoreProcessor();
        }
    }

    @Override
    public void stopRecording() {
        // Both the studio and the RecordingController are stopped only when a studio is attached;
        // with none, the call does nothing.
        if (studio != null) {
            studio.stopRecording();
            recordingController.stop();
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (studio != null) {
            studio.stopSongstudioRecord();
        }
    }

    @Override
    public int getAccompanySampleRate() {
        return studio.getAccompanySampleRate();
    }

    // The studio's value is returned when a studio is attached
    @Override
    public int getAlignDelayMs() {
        // With no studio the result is 0, the same as the base default.
        int alignDelayMs = 0;
        if(studio != null) {
            alignDelayMs = studio.getAlignDelayMs();
        }
        return alignDelayMs;
    }

    @Override
    public void destroyRecordingResource(boolean flag) {
        try {
            // If the studio call throws, including when no studio is attached, the exception is
            // printed and the stop call below is skipped, so the RecordingController keeps
            // running.
            studio.destroyRecordingResource(flag);
            recordingController.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int calRecordDuration() {
        return studio.calRecordDuration();
    }

    @Override
    public void prepareRecordingResourceWithOffset(StartOffsetParams startoffsetparams) throws RecordingStudioException {
        if (studio != null) {
            studio.initRecordingResource(startoffsetparams);
        }
    }

    @Override
    public void setAccompanyVolume(float f, float f1) {
        if (studio != null) {
            studio.setAccompanyVolume(f, f1);
        }
    }

    @Override
    public void setEarphoneVolume(float f) {
        // Earphone volume goes to the RecordingController rather than the studio, so no attached
        // studio is needed.
        recordingController.setEarphoneVolume(f);
    }

    @Override
    public void setMusicSourceFlag(MusicSourceFlag musicsourceflag) {
        if (studio != null) {
            studio.setMusicSourceFlag(musicsourceflag);
        }
    }

    @Override
    public void startRecording(String s, String s1, String s2, AudioEffect audioeffect) throws RecordingStudioException {
        // Recording starts only when e_2.a returns true for the app context. The studio starts
        // first, then the RecordingController, so if the studio throws, the controller is not
        // started. Otherwise a failure snackbar is shown, nothing starts, and no exception reaches
        // the caller.
        if (e_2.a(AppContext.getContext())) {
            studio.startRecording(s, s1, s2, audioeffect);
            recordingController.start();
        } else {
            SnackbarUtils.showFailure("请确认开启SD卡读写权限，否则无法使用示例应用的部分功能");
        }
    }

    @Override
    public void setAudioEffect(AudioEffect audioeffect) {
        if (studio != null) {
            studio.setAudioEffect(audioeffect);
        }
    }

    @Override
    public void seekPosition(float f, float f1, float f2) {
        // When isSingAll is false, the pitch correction processor's trimReset runs before the
        // studio seeks; the flag is logged in both cases.
        boolean flag = RecordingManager.getInstance().isSingAll();
        Log.d("pitch", (new StringBuilder("RecordingManager.getInstance().isSingAll() isSingAll=")).append(flag).toString());
        if (!flag) {
            PitchCorrectionProcessor.getInstatnce().trimReset();
        }
        studio.seekPosition(f, f1, f2);
    }

    @Override
    public void initScoringType2(ScoringType scoringtype) {
        if (studio != null && studio instanceof  IScoreRecordingStudio) {
            ((IScoreRecordingStudio)studio).initScoringType(scoringtype);
        }
    }

    @Override
    public void setResourcePath(String s, String s1, String s2) {
        // The base implementation is a no-op, so the paths only take effect once a studio is
        // attached.
        super.setResourcePath(s, s1, s2);
        if (studio != null) {
            studio.setResourcePath(s, s1, s2);
        }
    }

    @Override
    public void getRenderData2(long l, float[] renderData) {
        if (studio != null && studio instanceof IScoreRecordingStudio) {
            ((IScoreRecordingStudio)studio).getRenderData(l, renderData);
        }
    }

    @Override
    public void setVocalWaveWidthPixels(int i) {
        if (studio != null) {
            studio.setVocalWaveWidthPixels(i);
        }
    }
}
