package com.tortavio.songstudio.recording.pitchcorrection;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PitchCorrectionProcessor {
    private static final String LOG_TAG = "PitchCorrection";
    //相关力度参数值
    public static final int PRM_DEEP = 3;
    public static final int PRM_MODERATE = 2;
    public static final int PRM_MILD = 1;
    public static final int PRM_NONE = 0;
    public static final int PRM_UNKNOW = -1;
    public static final int PRM_CNT = 4;
    //总体一项操作的状态的枚举
    public static final int ETLL_NOWORDSFOUND = 1; //有歌词是但匹配时没有一个词在歌词中被找到
    public static final int ETPS_NOWORDSFOUND = 0; //没有歌词或有歌词但匹配时没有一个词在歌词中被找到
    public static final int ETPS_RECO_WRONG = 1; // 识别错误导致的错误,说话
    public static final int ETPS_HIGH_PITCHDIFF = 2; // 唱的音调与原歌差距巨大
    public static final int ETPS_SINGCORRECT = 3; // 词唱对了但没音调变化
    public static final int ETPS_PITCHCHANGED = 4; // 词唱对了有音调变化
    private static final String TAG = "pitch_correction";
    private static PitchCorrectionProcessor instance = null;
    private static final int blockSize = 8192;
    private byte[] writeBuffer = new byte[blockSize];
    private byte[] temp = new byte[blockSize];
    private ByteBuffer byteBuffer;
    private boolean inited;
    private int sampleRate;
    private int channelCount;
    private long byteCount;
    private int writeBufferLen;
    private int bytesPreSample;

    private PitchCorrectionProcessor() {
        // Direct buffer of blockSize (8192) bytes, which native code can reach without copying.
        byteBuffer = ByteBuffer.allocateDirect(blockSize);
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static PitchCorrectionProcessor getInstatnce() {
        if (instance == null) {
            instance = new PitchCorrectionProcessor();
        }
        return instance;
    }

    private static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    
    /**
     * A mode change destroys the native processor first, so the next init() runs processorInit
     * instead of resing().
     */
    public static void setModeClient(int mode, boolean isChorus) {
        Log.d(LOG_TAG, "setModeClient() mode=" + mode);
        if (mode != getMode()) {
            getInstatnce().destroy();
        }
        setMode(mode, isChorus);
    }

    private static native void setMode(int mode, boolean isChorus);

    private static native int getMode();

    public void cancelProcessOnCompletePage() {
        cancelProcess();
    }

    /**
     * Does nothing if not inited; clearing inited makes the next init() build the native processor
     * again.
     */
    public void destroy() {
        if (inited) {
        	processorDestory();
            inited = false;
        }
    }

    /**
     * Gson returns null for null or empty JSON, which becomes an empty list here.
     */
    public List<LrcLineModel.LrcLine> getLrcLineList() {
        String lrcLine = GetLrcLineJson();
        Gson gson = new Gson();
        LrcLineModel lrcLineModel = gson.fromJson(lrcLine, LrcLineModel.class);
        if (lrcLineModel == null) {
            return new ArrayList<LrcLineModel.LrcLine>(0);
        } else {
            return lrcLineModel.lrcLineInfos;
        }
    }

    /**
     * Maps two phases onto 0..100: analysis 0.6 gives 30; after analysis reaches 1.0, repair 0.4
     * gives 70. Returns -1 if not inited.
     */
    public int getProgress() {
        if (inited) {
            float progressPerum = getAnalysisProgress();

            if (progressPerum >= 1.0f) {
                float repairProgressPerum = getRepairProgress();

                return (int) (50f + repairProgressPerum * 50f);
            } else

            {
                return (int) (progressPerum * 50f);
            }

        } else {
            return -1;
        }
    }

    /*
     * 任何后续内容均需要大于22及以上的支持
     */
    /**
     * init采用lazy
     */
    public int init(int sampleRate, int channelCount) {
        // Below API 22 this returns 0 without initializing, so inited stays false, getProgress()
        // returns -1 and destroy() does nothing.
        if (Build.VERSION.SDK_INT < 22) {
            return 0;
        }

        // Only the first call uses sampleRate and channelCount; later calls ignore new values and
        // just call resing().
        if (!inited) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            // Fixed at 2 bytes per sample whatever channelCount is.
            bytesPreSample = 2;
            processorInit(sampleRate, channelCount, blockSize);

            byteCount = 0;
            inited = true;
        } else {
            resing();
        }

        // Always returns 0, even when the API-level check skips initialization.
        return 0;
    }

    public List<UserPitchModel.UserPitch> getUserPitchList() {
        String lrcLine = GetUserPitchJson();
        Gson gson = new Gson();
        UserPitchModel userPitchModel = gson.fromJson(lrcLine, UserPitchModel.class);
        if (userPitchModel == null) {
            return new ArrayList<UserPitchModel.UserPitch>(0);
        } else {
            return userPitchModel.userStrips;
        }

    }

    public List<StandardPitchModel.StandardPitch> getStandardPitchList() {
        String lrcLine = GetStandardPitchJson();
        Gson gson = new Gson();
        StandardPitchModel standardPitchModel = gson.fromJson(lrcLine, StandardPitchModel.class);
        if (standardPitchModel == null) {
            return new ArrayList<StandardPitchModel.StandardPitch>(0);
        } else {
            return standardPitchModel.standardStrips;
        }
    }

    /**
     * Boxed Boolean, while the field is a primitive that is never null.
     */
    public Boolean hasInit() {
        return inited;
    }

    public void setVocalPcmPath(String vocalPcmPath) {
       processorSetVocalPcmPath(vocalPcmPath);
    }

    public native void startFineRepair();

    public native float GetCorrectRatio(int type);

    public native int GetCurVoiceType();

    public native float GetPlayingProgress();

    public native int GetRecommondRepairMode();

    public native int GetSelectedRepairMode();

    public native  boolean IsAllModeDataReady();

    public native  boolean IsModeProcessingFinished(int type);

    public native  int SetLrcLineCheckStatus(int lineNum, int checkStatus, boolean deleted);

    public native int getStatus();

    public native int getAutoVocalOffsetProgress();

    public native int startRepair(int repairMode);

    public native int compareOrigin(boolean needCompareOrigin);

    public native int FinishFineRepair();

    public native int autoVocalOffset();

    public native int cancelProcessOnFineRepair();

    public native void trimReset();

    public native int setWorkDirs(int platform, String licenseFilePath, String workDir, String inputVocalPath, String outputVocalPath);

    public native int switchRepairMode(int repairMode);

    public native int getFineRepairProgress();

    public native float getAutoMixVaProgress();

    public native String saveVocal4Video();

    public native long benchmark();
    
    public native int getReoairErrorType();

    private native void resing();

    private native void processorInit(int sampleRate, int channelCount, int buffersize);

    public native  String GetLrcLineJson();

    public native  String GetStandardPitchJson();

    public native  String GetUserPitchJson();

    public native float getAnalysisProgress();

    private native float getRepairProgress();

    private native void cancelProcess();

    public native void SetUnplugHeadPhoneTime(int unplugHeadPhoneTime);

    private native void processorDestory();

    private native void processorSetVocalPcmPath(String vocalPcmPath);

    public native int cancleRepair(int repairMode);
}
