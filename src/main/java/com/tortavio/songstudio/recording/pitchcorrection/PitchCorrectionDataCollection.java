/*
 * Shared single instance whose methods keep no values in Java and instead pass each call on to
 * NativeEngine. Callers get the object through getInstance, then call setters that each hand
 * NativeEngine.v the instance, a key string and their one argument. WriteSerilizedDataToFile and
 * getErrorCode go through NativeEngine.i instead and return its int result. No method here checks
 * the order of calls, so any call order is accepted as far as this class is concerned.
 */
package com.tortavio.songstudio.recording.pitchcorrection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PitchCorrectionDataCollection {

    private  static  final  String TAG = "pitch_correction_collection";

    /**
     * Robust redirect hook: while it is null, PatchProxy.proxy reports the call as unsupported and
     * getInstance runs its own body; once a patch sets it, the patch can answer getInstance
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily on the first unpatched getInstance call, and read or written only inside that
     * synchronized method.
     */
    private static PitchCorrectionDataCollection sInstance;

    /**
     * Because the constructor is private, code outside this class can obtain an instance only
     * through getInstance.
     */
    private PitchCorrectionDataCollection() {
        // empty constructor (following GoF-style Singleton implementation)
    }

    /**
     * Static synchronized locks on the class object. Two threads that call at the same moment
     * therefore cannot both see null and each build their own instance.
     */
    synchronized public static PitchCorrectionDataCollection getInstance() {
        // The patch proxy is consulted before any of the method's own logic. The arguments array
        // and the parameter types array are empty because getInstance takes no parameters.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5449, new Class[0], PitchCorrectionDataCollection.class);
        // When a patch claims the call, its result is cast and returned as is. The lazy creation
        // below is skipped, so sInstance can stay null on that path.
        if (proxy.isSupported) {
            return (PitchCorrectionDataCollection) proxy.result;
        }
        // Only the first unpatched call builds the object, and every later call returns that same
        // reference.
        if (sInstance == null) {
            sInstance = new PitchCorrectionDataCollection();
        }
        return sInstance;
    }

    /**
     * The key is written out by hand as the class name plus a method name, e.g.
     * "PitchCorrectionDataCollection.setCodeVersion". Renaming a Java method leaves its key string
     * unchanged, and editing a key does not rename the method.
     */
    public void setCodeVersion(String version) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setCodeVersion", version); }
    public void setPhoneType(String type) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setPhoneType", type); }
    public void setPhoneSystemVersion(String version) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setPhoneSystemVersion", version); }
    public void setSongID(int songID) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setSongID", songID); }
    public void setUserID(int id) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setUserID", id); }
    public void setErrorCode(int errorCode) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setErrorCode", errorCode); }

    /**
     * Unlike the setters, clean forwards only the instance and its key, with no argument.
     */
    public void clean() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.clean"); }
    public void setSaveWork(boolean active) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setSaveWork", active); }
    public void setRecordID(int id) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setRecordID", id); }
    public void setRecordSuccess(boolean success) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setRecordSuccess", success); }
    public void setFilterSuccess(boolean success) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setFilterSuccess", success); }
    public void setModeSuggested(int mode) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setModeSuggested", mode); }
    public void setModeSelected(int mode) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setModeSelected", mode); }
    public void setModifedAignTimes(int times) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setModifedAignTimes", times); }
    public void setUsePitchCorrection(boolean useModify) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setUsePitchCorrection", useModify); }
    public void setUseAutoAlign(boolean useAutoMix) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setUseAutoAlign", useAutoMix); }
    public void setUseFineTune(boolean useFineTune) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setUseFineTune", useFineTune); }
    public void setAutoAlignTimes(int times) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setAutoAlignTimes", times); }
    public void setTryOtherMode(boolean active) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setTryOtherMode", active); }
    public void setCancelOutput(boolean active) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setCancelOutput", active); }
    public void setStopRepairProcess(boolean active) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setStopRepairProcess", active); }
    /**
     * Returns whatever int NativeEngine.i yields; this class does not check or translate the
     * value.
     */
    public int WriteSerilizedDataToFile(String filename) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionDataCollection.WriteSerilizedDataToFile", filename); }
    /**
     * This method takes a filename rather than reading anything stored by setErrorCode, because
     * the class has no fields. Nothing in this class connects setErrorCode and getErrorCode.
     */
    public int getErrorCode(String filename) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionDataCollection.getErrorCode", filename); }
    public void setSoundEffet(int effect) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setSoundEffet", effect); }
    public void setChangeEffectType(int changtime) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setChangeEffectType", changtime); }
    public void setVaSingMode(int mode) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setVaSingMode", mode); }
    /**
     * The float is forwarded unchanged, even though the parameter is named time.
     */
    public void setIntonationPromoteRatio(float time) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionDataCollection.setIntonationPromoteRatio", time); }
}
