/*
 * Abstract base for recording controllers. Subclasses implement the abstract recording, scoring
 * and playback calls against their own studio. This class supplies a shared RecordingController,
 * fallback values for a few optional queries, and a static reader for the camera preview flag
 * preference. attachStudio and setResourcePath do nothing here, so a subclass must override them
 * to take a studio or resource paths.
 */
package com.tortavio.record;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.tortavio.record.recording.controller.RecordingController;
import com.obtara.common.sdk.prefs.AppPrefs;

import java.util.ArrayList;

public abstract class RecordingControllerBase {

    /**
     * Created with each controller and never reassigned in this class, so subclasses can use it
     * before any studio is attached.
     */
    protected RecordingController recordingController = new RecordingController();

    public static int getCameraPreviewSettingsFlag() {
        // Stays 0 when the preference is missing, empty or not a whole number: "3" yields 3, while
        // "abc" throws inside the try, the exception is dropped, and 0 is returned.
        int flag = 0;
        String flagStr = AppPrefs.getPrefs().getString("camera_preview_settings_flag", "");
        try {
            if (!TextUtils.isEmpty(flagStr)) {
                flag = Integer.parseInt(flagStr);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    public abstract int calRecordDuration();

    public abstract void setEarphoneVolume(float f);

    public abstract void setAccompanyVolume(float f, float f1);

    public abstract void seekPosition(float f, float f1, float f2);

    public abstract void setVocalWaveWidthPixels(int i);

    public abstract void getRenderData2(long l, float[] renderData);

    public abstract void setAudioEffect(AudioEffect audioeffect);

    public abstract void prepareRecordingResourceWithOffset(StartOffsetParams startoffsetparams) throws RecordingStudioException;

    public abstract void setMusicSourceFlag(MusicSourceFlag musicsourceflag);

    public void attachStudio(RecordingStudio studio) {

    }

    public abstract void initScoringType2(ScoringType scoringtype);

    public void setResourcePath(String s, String s1, String s2) {

    }

    public abstract void startRecording(String s, String s1, String s2, AudioEffect audioeffect) throws RecordingStudioException;

    public abstract void destroyRecordingResource(boolean flag);

    public abstract int getAccompanySampleRate();

    public abstract void setHeadsetInserted(boolean flag);

    @IntRange(from = -1000, to = 1000)
    public int getAlignDelayMs() {
        // Default delay of zero, inside the -1000 to 1000 range the annotation declares for every
        // override.
        return 0;
    }

    public abstract void setDestroyScoreProcessor(boolean flag);

    public abstract int getMergeProgress();

    public abstract int getRecordSampleRate();

    public abstract long getScoringRenderTime();

    /**
     * 获取录制的音频（麦克风）分贝
     */
    public double getRecordVolume() {
        // Fixed fallback level reported by any subclass that does not measure the microphone
        // itself.
        return -30.0;
    }

    /**
     * 人声的增益系数
     */
    public float getVocalGain() {
        // Zero gain by default, while the peak gain below defaults to 1.
        return 0.0f;
    }

    /**
     * 人声的峰值增益系数
     */
    public float getVocalPeakGain() {
        return 1.0f;
    }

    public abstract ArrayList<VocalSegment> getVocalSegments();

    public abstract ArrayList<Float> getVocalWave();

    public abstract void prepareRecordingResource() throws RecordingStudioException;

    public abstract boolean isFinishedMerge();

    public abstract boolean isPaused();

    public abstract boolean isStart();

    public abstract void pause();

    public abstract void resetScoreProcessor2();

    public abstract void stopRecording();

    public abstract void stopSongstudioRecord();
}
