/*
 * Defines the base contract for a recording back end. Lifecycle calls (initRecordingResource,
 * prepareRecording, stopRecording, releaseRecording), volume and effect setters, and getters for
 * sample rates, duration, merge progress and vocal data are abstract. Pause, resume, scoring, gain
 * and offset hooks have no-op or fixed defaults that subclasses may override. Each instance owns
 * an EarphoneController, while the static camera-preview flag is read from default preferences and
 * needs no instance.
 */
package com.tortavio.record;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.tortavio.record.recording.controller.EarphoneController;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.RecordingStudio;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.scoring.ScoringType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;

import java.util.ArrayList;

public abstract class AbstractRecording {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with each instance and reachable by subclasses through protected access.
     */
    protected EarphoneController controller = new EarphoneController();

    /**
     * Returns the stored camera preview flag as an int, or 0 when it cannot be read. A result
     * supplied by the Robust proxy replaces the whole body.
     */
    public static int getCameraPreviewSettingsFlag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1752, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int i = 0;
        // The preference is kept as a string, so it is parsed below. A missing key yields the
        // empty default.
        String string = PrefsHelper.getDefault().getString("camera_preview_settings_flag", "");
        try {
            // An empty string leaves the result at 0 and "3" returns 3. A non-numeric value such
            // as "on" makes parseInt throw, and the catch returns 0.
            if (!TextUtils.isEmpty(string)) {
                i = Integer.parseInt(string);
            }
            return i;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Together with isStarted, the defaults report a recorder that is neither started nor paused
     * until a subclass overrides them.
     */
    public boolean isPaused() {
        return false;
    }

    public boolean isStarted() {
        return false;
    }

    public void pause() {
    }

    public void resetScoring() {
    }

    public abstract void applyEffect(String str, String str2, String str3, AudioEffect audioEffect) throws RecordingStudioException;

    public abstract int getAccompanySampleRate();

    public abstract int getMergeProgress();

    public abstract int getRecordDuration();

    public abstract int getRecordSampleRate();

    /**
     * Default silence threshold in decibels, which subclasses may override.
     */
    public double getSilenceThresholdDb() {
        return -30.0d;
    }

    public abstract ArrayList<VocalSegment> getVocalSegments();

    public abstract ArrayList<Float> getVocalWave();

    public abstract void initRecordingResource() throws RecordingStudioException;

    public long getScoringRenderTime() {
        return 0;
    }

    public abstract boolean isMergeFinished();

    public abstract void prepareRecording(StartOffsetParams startOffsetParams) throws RecordingStudioException;

    public abstract void releaseRecording(boolean z);

    public abstract void setAccompanyVolume(float f, float f2);

    public abstract void setAudioEffect(AudioEffect audioEffect);

    public abstract void setChannel(int i);

    public abstract void setEarphoneVolume(float f);

    public abstract void setHeadset(boolean z);

    public abstract void setMusicSourceFlag(MusicSourceFlag musicSourceFlag);

    public abstract void stopRecording();

    public abstract void stopSongstudioRecord();

    /**
     * The annotation limits overrides to offsets from -1000 to 1000. The default applies no
     * offset.
     */
    @IntRange(from = -1000L, to = 1000L)
    public int getVocalOffset() {
        return 0;
    }

    /**
     * With getMaxGain, the default gain range is 0.0 to 1.0.
     */
    public float getMinGain() {
        return 0.0f;
    }

    public float getMaxGain() {
        return 1.0f;
    }

    public void setDestroyScoreProcessorFlag(boolean z) {
    }

    public void initScoringType(ScoringType scoringType) {
    }

    public void setRecordingStudio(RecordingStudio recordingStudio) {
    }

    public void reportInfo(String str, String str2, String str3) {
    }

    public void fillRenderData(long j, float[] fArr) {
    }

    public void resume(float f, float f2, float f3) {
    }
}
