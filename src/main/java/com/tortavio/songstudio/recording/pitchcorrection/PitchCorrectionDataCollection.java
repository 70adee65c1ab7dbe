package com.tortavio.songstudio.recording.pitchcorrection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Process-wide entry point for collection calls. It keeps no Java fields, so every value set here
 * lives on the native side.
 */
public class PitchCorrectionDataCollection {

    private  static  final  String TAG = "pitch_correction_collection";

    public static ChangeQuickRedirect changeQuickRedirect;

    private static PitchCorrectionDataCollection sInstance;

    private PitchCorrectionDataCollection() {
        // empty constructor (following GoF-style Singleton implementation)
    }

    /**
     * Synchronized so two threads racing on the first call still share one instance. If a Robust
     * patch is installed, its result is returned and the lazy creation is skipped.
     */
    synchronized public static PitchCorrectionDataCollection getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5449, new Class[0], PitchCorrectionDataCollection.class);
        if (proxy.isSupported) {
            return (PitchCorrectionDataCollection) proxy.result;
        }
        if (sInstance == null) {
            sInstance = new PitchCorrectionDataCollection();
        }
        return sInstance;
    }

    /**
     * Each setter passes its value straight to native code. The Java side neither checks nor
     * caches it.
     */
    public native void setCodeVersion(String version);
    public native void setPhoneType(String type);
    public native void setPhoneSystemVersion(String version);
    public native void setSongID(int songID);
    public native void setUserID(int id);
    public native void setErrorCode(int errorCode);

    public native void clean();
    public native void setSaveWork(boolean active);
    public native void setRecordID(int id);
    public native void setRecordSuccess(boolean success);
    public native void setFilterSuccess(boolean success);
    public native void setModeSuggested(int mode);
    public native void setModeSelected(int mode);
    public native void setModifedAignTimes(int times);
    public native void setUsePitchCorrection(boolean useModify);
    public native void setUseAutoAlign(boolean useAutoMix);
    public native void setUseFineTune(boolean useFineTune);
    public native void setAutoAlignTimes(int times);
    public native void setTryOtherMode(boolean active);
    public native void setCancelOutput(boolean active);
    public native void setStopRepairProcess(boolean active);
    public native int WriteSerilizedDataToFile(String filename);
    public native int getErrorCode(String filename);
    public native void setSoundEffet(int effect);
    public native void setChangeEffectType(int changtime);
    public native void setVaSingMode(int mode);
    public native void setIntonationPromoteRatio(float time);
}
