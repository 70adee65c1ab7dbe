/*
 * Adapts a RecordingStudio to the AbstractRecording API. setRecordingStudio stores the studio and
 * also hands it to the inherited controller. Most other methods forward to that studio, while
 * side-tone and earphone volume calls go to the controller. Scoring calls act only when the studio
 * also implements IScoreRecordingStudio. Getters that guard against a missing studio return fixed
 * defaults; the unguarded ones dereference the field directly, so setRecordingStudio must run
 * first.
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
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;

import java.util.ArrayList;

/**
 * Holds a single studio reference. Side tone is opened when applyEffect starts recording and
 * closed by stopRecording and releaseRecording, which keeps monitoring in line with the recording
 * state.
 */
public class RecordingController extends AbstractRecording {
    /**
     * Every PatchProxy.proxy call below consults this redirect. When it is null or does not cover
     * a method, isSupported is false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setRecordingStudio runs. That is why many methods null-check it and fall
     * back to defaults or do nothing.
     */
    private RecordingStudio recordingStudio;

    @Override
    public void setRecordingStudio(RecordingStudio recordingStudio) {
        // Each method opens with this guard. When a patch handles the call, the method returns at
        // once and skips its whole body, including every effect on the studio and controller.
        if (PatchProxy.proxy(new Object[]{recordingStudio}, this, changeQuickRedirect, false, 1708, new Class[]{RecordingStudio.class}, Void.TYPE).isSupported) {
            return;
        }
        // The SongstudioInitor check runs before the studio is stored, so it happens on every
        // assignment, including when the passed studio is null.
        SongstudioInitor.getInstance(ArmsUtils.getContext()).check();
        this.recordingStudio = recordingStudio;
        // Passes the same instance to the controller, so the controller and this class act on one
        // studio.
        this.controller.setStudio(recordingStudio);
    }

    @Override
    public void setHeadset(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1720, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // True opens side tone and false closes it. Nothing is forwarded to the studio.
        if (z) {
            this.controller.openSideTone();
        } else {
            this.controller.closeSideTone();
        }
    }

    @Override
    public void setDestroyScoreProcessorFlag(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1739, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the scoring studio is caught and dropped, so a failure here never
        // reaches the caller.
        try {
            RecordingStudio recordingStudio2 = this.recordingStudio;
            if (recordingStudio2 != null && (recordingStudio2 instanceof IScoreRecordingStudio)) {
                ((IScoreRecordingStudio) recordingStudio2).setDestroyScoreProcessorFlag(z);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public int getMergeProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1726, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // There is no null check, so calling this before setRecordingStudio throws
        // NullPointerException.
        return this.recordingStudio.getMergeProgressInRecording();
    }

    @Override
    public int getRecordSampleRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1721, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns 0 when no studio is set. A result of 0 therefore means there is no studio rather
        // than a real sample rate.
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            return recordingStudio2.getRecordSampleRate();
        }
        return 0;
    }

    @Override
    public long getScoringRenderTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1741, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // Falls back to 0 ms in two cases: when no studio is set, and when the studio does not
        // implement IScoreRecordingStudio.
        if (recordingStudio2 == null || !(recordingStudio2 instanceof IScoreRecordingStudio)) {
            return 0;
        }
        return ((IScoreRecordingStudio) recordingStudio2).getScoringRenderTimeMills();
    }

    @Override
    public double getSilenceThresholdDb() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1744, new Class[0], Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // Without a studio the threshold defaults to -30.0 dB. Otherwise the studio's record
        // volume is returned as the threshold.
        if (recordingStudio2 == null) {
            return -30.0d;
        }
        return recordingStudio2.getRecordVolume();
    }

    @Override
    public float getMinGain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1745, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // With no studio set, this default of 0.0 and getMaxGain's 1.0 give a 0..1 range. With a
        // studio, its vocal gain and vocal peak gain are returned instead.
        if (recordingStudio2 == null) {
            return 0.0f;
        }
        return recordingStudio2.getVocalGain();
    }

    @Override
    public float getMaxGain() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1746, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 == null) {
            return 1.0f;
        }
        return recordingStudio2.getVocalPeakGain();
    }

    @Override
    public ArrayList<VocalSegment> getVocalSegments() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1728, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Returns the studio's list as is. Like getVocalWave, it is unguarded against a null
        // studio.
        return this.recordingStudio.getVocalSegments();
    }

    @Override
    public ArrayList<Float> getVocalWave() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1729, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        return this.recordingStudio.getVocalWave();
    }

    @Override
    public void initRecordingResource() throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a studio this does nothing and throws nothing. prepareRecording is the variant
        // that passes a start offset.
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            recordingStudio2.initRecordingResource();
        }
    }

    @Override
    public boolean isMergeFinished() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1710, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Works with getMergeProgress to poll merge status during recording. It also needs a
        // studio to be set.
        return this.recordingStudio.isFinishedMergeInRecording();
    }

    @Override
    public boolean isPaused() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1732, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Unguarded, like isStarted, so a null studio throws NullPointerException.
        return this.recordingStudio.isPaused();
    }

    @Override
    public boolean isStarted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1733, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.recordingStudio.isStart();
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pauses the studio only. Side tone is left as it was, unlike stopRecording, which closes
        // it.
        this.recordingStudio.pause();
    }

    @Override
    public void resetScoring() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // The reset applies only to a scoring studio. Other studio types and a null studio are
        // ignored.
        if (recordingStudio2 == null || !(recordingStudio2 instanceof IScoreRecordingStudio)) {
            return;
        }
        ((IScoreRecordingStudio) recordingStudio2).resetScoreProcessor();
    }

    @Override
    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // Side tone is closed only after the studio stops. With no studio, neither step runs.
        if (recordingStudio2 != null) {
            recordingStudio2.stopRecording();
            this.controller.closeSideTone();
        }
    }

    @Override
    public void stopSongstudioRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // Unlike stopRecording, this leaves side tone untouched.
            recordingStudio2.stopSongstudioRecord();
        }
    }

    @Override
    public int getAccompanySampleRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1722, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.recordingStudio.getAccompanySampleRate();
    }

    @Override
    public int getVocalOffset() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // Reports the studio's alignment delay in milliseconds. Without a studio, the value
            // from the base class is returned.
            return recordingStudio2.getAlignDelayMs();
        }
        return super.getVocalOffset();
    }

    @Override
    public void releaseRecording(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1709, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // If destroyRecordingResource throws, closeSideTone is skipped and the stack trace is
            // printed. A null studio produces a NullPointerException that lands in the same catch.
            this.recordingStudio.destroyRecordingResource(z);
            this.controller.closeSideTone();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRecordDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1714, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.recordingStudio.calRecordDuration();
    }

    @Override
    public void prepareRecording(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[]{startOffsetParams}, this, changeQuickRedirect, false, 1716, new Class[]{StartOffsetParams.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // Same as initRecordingResource but passes the start offset. It does nothing without a
            // studio.
            recordingStudio2.initRecordingResource(startOffsetParams);
        }
    }

    @Override
    public void setAccompanyVolume(float f2, float f3) {
        if (PatchProxy.proxy(new Object[]{new Float(f2), new Float(f3)}, this, changeQuickRedirect, false, 1717, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // Both floats are passed through unchanged, in the same order.
            recordingStudio2.setAccompanyVolume(f2, f3);
        }
    }

    @Override
    public void setEarphoneVolume(float f2) {
        if (PatchProxy.proxy(new Object[]{new Float(f2)}, this, changeQuickRedirect, false, 1719, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value goes to the controller, not the studio, so it applies even before a studio is
        // set.
        this.controller.setVolumeProgress(f2);
    }

    @Override
    public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag) {
        if (PatchProxy.proxy(new Object[]{musicSourceFlag}, this, changeQuickRedirect, false, 1723, new Class[]{MusicSourceFlag.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            recordingStudio2.setMusicSourceFlag(musicSourceFlag);
        }
    }

    @Override
    public void applyEffect(String str, String str2, String str3, AudioEffect audioEffect) throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, audioEffect}, this, changeQuickRedirect, false, 1724, new Class[]{String.class, String.class, String.class, AudioEffect.class}, Void.TYPE).isSupported) {
            return;
        }
        // Recording with the three strings and the effect starts only when storage permission is
        // granted. openSideTone runs after startRecording returns, so a RecordingStudioException
        // from startRecording propagates and leaves side tone as it was.
        if (PermissionUtils.hasStoragePermissions(ArmsUtils.getContext())) {
            this.recordingStudio.startRecording(str, str2, str3, audioEffect);
            this.controller.openSideTone();
            return;
        }
        // Without permission only a toast is shown. Nothing is thrown and recording does not
        // start.
        ToastUtils.show("请确认开启SD卡读写权限，否则无法使用悦声的部分功能");
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        if (PatchProxy.proxy(new Object[]{audioEffect}, this, changeQuickRedirect, false, 1725, new Class[]{AudioEffect.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // With no studio the effect is dropped rather than stored for later.
            recordingStudio2.setAudioEffect(audioEffect);
        }
    }

    @Override
    public void resume(float f2, float f3, float f4) {
        if (PatchProxy.proxy(new Object[]{new Float(f2), new Float(f3), new Float(f4)}, this, changeQuickRedirect, false, 1734, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unless isSingAll is true, the pitch correction processor is trim-reset. This happens
        // before seekPosition, so the reset precedes the studio moving to the new position given
        // by the three floats.
        boolean isSingAll = RecordingManager.getInstance().isSingAll();
        Log.d("pitch", "RecordingManager.getInstance().isSingAll() isSingAll=" + isSingAll);
        if (!isSingAll) {
            PitchCorrectionProcessor.getInstatnce().trimReset();
        }
        this.recordingStudio.seekPosition(f2, f3, f4);
    }

    @Override
    public void initScoringType(ScoringType scoringType) {
        if (PatchProxy.proxy(new Object[]{scoringType}, this, changeQuickRedirect, false, 1736, new Class[]{ScoringType.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // The scoring type is set only on a scoring studio. Otherwise the call is a no-op.
        if (recordingStudio2 == null || !(recordingStudio2 instanceof IScoreRecordingStudio)) {
            return;
        }
        ((IScoreRecordingStudio) recordingStudio2).initScoringType(scoringType);
    }

    @Override
    public void reportInfo(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class receives the three strings first. The studio then gets them as resource
        // paths; with no studio, only the base call happens.
        super.reportInfo(str, str2, str3);
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            recordingStudio2.setResourcePath(str, str2, str3);
        }
    }

    @Override
    public void fillRenderData(long j2, float[] fArr) {
        if (PatchProxy.proxy(new Object[]{new Long(j2), fArr}, this, changeQuickRedirect, false, 1740, new Class[]{Long.TYPE, float[].class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        // The studio fills fArr for time j2. If the studio is absent or not a scoring studio, the
        // array is left as passed in.
        if (recordingStudio2 != null && (recordingStudio2 instanceof IScoreRecordingStudio)) {
            ((IScoreRecordingStudio) recordingStudio2).getRenderData(j2, fArr);
        }
    }

    @Override
    public void setChannel(int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2)}, this, changeQuickRedirect, false, 1747, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecordingStudio recordingStudio2 = this.recordingStudio;
        if (recordingStudio2 != null) {
            // The int is forwarded as the vocal wave width in pixels.
            recordingStudio2.setVocalWaveWidthPixels(i2);
        }
    }
}
