/*
 * Binds the abstract recording contract to a TortavioVideoRecordingStudio held in the protected
 * studio field. This class never assigns that field, so a subclass or same-package code must set
 * it before the forwarding methods reach a studio. Scoring calls (reset, scoring type, render
 * time, render data, destroy flag) reach the studio only when it also implements
 * IScoreRecordingStudio, and otherwise return defaults or do nothing. applyEffect and setChannel
 * are empty. The static releaseVideoService acts on the studio's shared service, independently of
 * any instance.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * Recording back end that forwards each call to a TortavioVideoRecordingStudio. Every method first
 * offers the call to the Robust patch proxy and skips its own body when a patch handles it. Most
 * methods do nothing when the studio is null, but the getters that return the studio's value
 * directly do not check for null.
 */
public class VideoRecording extends AbstractRecording {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set from outside this class. The null checks in the forwarding methods cover that
     * state.
     */
    protected TortavioVideoRecordingStudio studio;

    /**
     * Static, so it releases the studio class's singleton video service for every user rather than
     * only this instance's studio.
     */
    public static void releaseVideoService() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio.releaseVideoServiceSingleton();
    }

    /**
     * Empty override, so calling it neither applies an effect nor throws. In this class, audio
     * effects reach the studio only through setAudioEffect.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void applyEffect(String str, String str2, String str3, AudioEffect audioEffect) throws RecordingStudioException {
    }

    /**
     * Empty override: this back end ignores the channel value.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setChannel(int i) {
    }

    /**
     * Frees the studio's recording resources. The boolean argument is passed only to the patch
     * proxy and is not used by the body.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void releaseRecording(boolean z) {
        // The boolean goes to the proxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1757, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the studio is swallowed, including the NullPointerException raised
        // when studio is null, so release never propagates a failure.
        try {
            this.studio.destroyRecordingResource();
        } catch (Exception unused) {
        }
    }

    @Override // com.tortavio.record.AbstractRecording
    public void setHeadset(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1771, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.headset(z);
        }
    }

    /**
     * Passes the flag only to a scoring-capable studio. A null or non-scoring studio makes this a
     * no-op, and any exception thrown by the studio is swallowed.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setDestroyScoreProcessorFlag(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1780, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // instanceof is false for null, so either condition ends the call before the cast.
            if (this.studio == null || !(this.studio instanceof IScoreRecordingStudio)) {
                return;
            }
            ((IScoreRecordingStudio) this.studio).setDestroyScoreProcessorFlag(z);
        } catch (Exception unused) {
        }
    }

    /**
     * Reports the progress of the studio's in-recording merge. A null studio throws here, unlike
     * the guarded setters.
     */
    @Override // com.tortavio.record.AbstractRecording
    public int getMergeProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1777, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.studio.getMergeProgressInRecording();
    }

    /**
     * Comes straight from the studio. It can differ from getAccompanySampleRate, which reads the
     * accompaniment's rate.
     */
    @Override // com.tortavio.record.AbstractRecording
    public int getRecordSampleRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1772, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.studio.getRecordSampleRate();
    }

    /**
     * Returns the studio's getScoringRenderTimeMills value, or 0 when the studio is null or cannot
     * score.
     */
    @Override // com.tortavio.record.AbstractRecording
    public long getScoringRenderTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1782, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // The field is read once into a local, so the check and the cast use the same reference
        // even if the field is reassigned meanwhile.
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio == null || !(tortavioVideoRecordingStudio instanceof IScoreRecordingStudio)) {
            return 0L;
        }
        return ((IScoreRecordingStudio) tortavioVideoRecordingStudio).getScoringRenderTimeMills();
    }

    /**
     * Returns the studio's own list, with no copy made here. Callers share whatever the studio
     * returns.
     */
    @Override // com.tortavio.record.AbstractRecording
    public ArrayList<VocalSegment> getVocalSegments() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1763, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        return this.studio.getVocalSegments();
    }

    /**
     * Like getVocalSegments, the wave list is passed through as returned by the studio.
     */
    @Override // com.tortavio.record.AbstractRecording
    public ArrayList<Float> getVocalWave() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1764, new Class[0], ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }
        return this.studio.getVocalWave();
    }

    /**
     * Calls the studio's initializer without start offsets. prepareRecording uses the overload
     * that takes them. Both do nothing when studio is null.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void initRecordingResource() throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.initRecordingResource();
        }
    }

    /**
     * Reports whether the in-recording merge has completed. A null studio throws.
     */
    @Override // com.tortavio.record.AbstractRecording
    public boolean isMergeFinished() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.studio.isFinishedMergeInRecording();
    }

    /**
     * With no studio this reports paused (true) while isStarted reports false, so an unset
     * recorder looks paused and not started. The base class default is false for both.
     */
    @Override // com.tortavio.record.AbstractRecording
    public boolean isPaused() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1789, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            return tortavioVideoRecordingStudio.isPaused();
        }
        return true;
    }

    /**
     * With no studio this returns false, so callers see a recorder that has not started.
     */
    @Override // com.tortavio.record.AbstractRecording
    public boolean isStarted() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1790, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            return tortavioVideoRecordingStudio.isStart();
        }
        return false;
    }

    /**
     * Pauses the studio when one is set. Otherwise it does nothing and leaves isPaused reporting
     * true.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.pause();
        }
    }

    /**
     * Resets the score processor only on a scoring-capable studio. Otherwise it is a no-op.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void resetScoring() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1779, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio == null || !(tortavioVideoRecordingStudio instanceof IScoreRecordingStudio)) {
            return;
        }
        ((IScoreRecordingStudio) tortavioVideoRecordingStudio).resetScoreProcessor();
    }

    /**
     * stopRecording and stopSongstudioRecord call separate studio methods. Both are skipped when
     * studio is null.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1760, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.stopRecording();
        }
    }

    /**
     * Forwards to the studio's stopSongstudioRecord, which is separate from stopRecording above.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void stopSongstudioRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.stopSongstudioRecord();
        }
    }

    /**
     * Not part of the base contract. It turns off the studio's focus and returns early without a
     * studio.
     */
    public void releaseFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio == null) {
            return;
        }
        tortavioVideoRecordingStudio.turnOffFocus();
    }

    /**
     * Duration is taken from calRecordDuration on each call, and nothing is cached here. A null
     * studio throws.
     */
    @Override // com.tortavio.record.AbstractRecording
    public int getRecordDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1765, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.studio.calRecordDuration();
    }

    /**
     * Unlike initRecordingResource, this passes the start offsets to the studio's
     * initRecordingResource overload. The parameters are handed over as received.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void prepareRecording(StartOffsetParams startOffsetParams) throws RecordingStudioException {
        if (PatchProxy.proxy(new Object[]{startOffsetParams}, this, changeQuickRedirect, false, 1767, new Class[]{StartOffsetParams.class}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.initRecordingResource(startOffsetParams);
        }
    }

    /**
     * Comes straight from the studio and throws when studio is null.
     */
    @Override // com.tortavio.record.AbstractRecording
    public int getAccompanySampleRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.studio.getAccompanySampleRate();
    }

    /**
     * Forwards both volume values in the same order they were received.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setAccompanyVolume(float f, float f2) {
        // Both floats are boxed for the proxy, whose class array lists a float type for each.
        Object[] objArr = {new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Float.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 1768, new Class[]{cls, cls}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.setAccompanyVolume(f, f2);
        }
    }

    /**
     * Forwards the earphone volume unchanged. With no studio the value is dropped, not stored for
     * later.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setEarphoneVolume(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 1770, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.setEarphoneVolume(f);
        }
    }

    /**
     * The flag is forwarded as given. With no studio it is dropped, not kept for a later studio.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setMusicSourceFlag(MusicSourceFlag musicSourceFlag) {
        if (PatchProxy.proxy(new Object[]{musicSourceFlag}, this, changeQuickRedirect, false, 1774, new Class[]{MusicSourceFlag.class}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.setMusicSourceFlag(musicSourceFlag);
        }
    }

    /**
     * The only path in this class that hands an AudioEffect to the studio.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void setAudioEffect(AudioEffect audioEffect) {
        if (PatchProxy.proxy(new Object[]{audioEffect}, this, changeQuickRedirect, false, 1776, new Class[]{AudioEffect.class}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.setAudioEffect(audioEffect);
        }
    }

    /**
     * Sets the scoring type only on a scoring-capable studio. Otherwise the type is ignored.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void initScoringType(ScoringType scoringType) {
        if (PatchProxy.proxy(new Object[]{scoringType}, this, changeQuickRedirect, false, 1778, new Class[]{ScoringType.class}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio == null || !(tortavioVideoRecordingStudio instanceof IScoreRecordingStudio)) {
            return;
        }
        ((IScoreRecordingStudio) tortavioVideoRecordingStudio).initScoringType(scoringType);
    }

    /**
     * Fills the caller's array with render data for time j through getRenderData on a scoring
     * studio. With no scoring studio the array is left untouched.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void fillRenderData(long j, float[] fArr) {
        if (PatchProxy.proxy(new Object[]{new Long(j), fArr}, this, changeQuickRedirect, false, 1781, new Class[]{Long.TYPE, float[].class}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio == null || !(tortavioVideoRecordingStudio instanceof IScoreRecordingStudio)) {
            return;
        }
        ((IScoreRecordingStudio) tortavioVideoRecordingStudio).getRenderData(j, fArr);
    }

    /**
     * Resumes the studio when one is set. Otherwise the call does nothing.
     */
    @Override // com.tortavio.record.AbstractRecording
    public void resume(float f, float f2, float f3) {
        // All three floats are boxed for the proxy, whose class array lists a float type for each.
        Object[] objArr = {new Float(f), new Float(f2), new Float(f3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Float.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 1787, new Class[]{cls, cls, cls}, Void.TYPE).isSupported) {
            return;
        }
        TortavioVideoRecordingStudio tortavioVideoRecordingStudio = this.studio;
        if (tortavioVideoRecordingStudio != null) {
            tortavioVideoRecordingStudio.resume(f, f3);
        }
    }
}
