/*
 * Wraps an engine that is reached through NativeEngine calls, and keeps a single lazily created
 * instance. setModeClient picks the mode and init sets up the engine; callers then poll progress
 * and status. Lyric-line, user-pitch and standard-pitch JSON from the engine is parsed with Gson
 * into model lists. The inited flag ties init, destroy and getProgress together: the first init
 * calls processorInit and later calls use resing. destroy tears down only when inited and clears
 * the flag, so the next init starts fresh. Most other methods are single NativeEngine calls that
 * keep no Java state.
 */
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
    /**
     * PRM_UNKNOW lies outside the NONE to DEEP range of 0 to 3.
     */
    public static final int PRM_UNKNOW = -1;
    /**
     * Counts the four levels NONE, MILD, MODERATE and DEEP, so valid level values run from 0 to
     * PRM_CNT - 1.
     */
    public static final int PRM_CNT = 4;
    //总体一项操作的状态的枚举
    public static final int ETLL_NOWORDSFOUND = 1; //有歌词是但匹配时没有一个词在歌词中被找到
    public static final int ETPS_NOWORDSFOUND = 0; //没有歌词或有歌词但匹配时没有一个词在歌词中被找到
    public static final int ETPS_RECO_WRONG = 1; // 识别错误导致的错误,说话
    public static final int ETPS_HIGH_PITCHDIFF = 2; // 唱的音调与原歌差距巨大
    public static final int ETPS_SINGCORRECT = 3; // 词唱对了但没音调变化
    public static final int ETPS_PITCHCHANGED = 4; // 词唱对了有音调变化
    private static final String TAG = "pitch_correction";
    /**
     * Assigned only inside getInstatnce, and kept once it has been created.
     */
    private static PitchCorrectionProcessor instance = null;
    /**
     * 8192 bytes, which init passes to processorInit as the buffer size; at 2 bytes per sample
     * that is 4096 samples.
     */
    private static final int blockSize = 8192;
    private byte[] writeBuffer = new byte[blockSize];
    private byte[] temp = new byte[blockSize];
    private ByteBuffer byteBuffer;
    /**
     * Set by init on API 22 and above, and cleared by destroy. It decides whether init calls
     * processorInit or resing, whether destroy acts, and whether getProgress returns -1.
     */
    private boolean inited;
    private int sampleRate;
    private int channelCount;
    private long byteCount;
    private int writeBufferLen;
    private int bytesPreSample;

    /**
     * Private, so the only instance comes through getInstatnce; it allocates a direct buffer of
     * blockSize bytes.
     */
    private PitchCorrectionProcessor() {
        byteBuffer = ByteBuffer.allocateDirect(blockSize);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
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
     * A change of mode tears the engine down first through destroy, so the next init runs
     * processorInit instead of resing. An unchanged mode is applied again without teardown.
     * Example: with current mode 1, a request for mode 2 calls destroy and then setMode(2,
     * isChorus).
     */
    public static void setModeClient(int mode, boolean isChorus) {
        Log.d(LOG_TAG, "setModeClient() mode=" + mode);
        if (mode != getMode()) {
            getInstatnce().destroy();
        }
        setMode(mode, isChorus);
    }

    /**
     * Static, so the class object is passed in place of an instance.
     */
    private static void setMode(int mode, boolean isChorus) { com.tortavio.songstudio.NativeEngine.v(PitchCorrectionProcessor.class, "PitchCorrectionProcessor.setMode", mode, isChorus); }

    private static int getMode() { return com.tortavio.songstudio.NativeEngine.i(PitchCorrectionProcessor.class, "PitchCorrectionProcessor.getMode"); }

    /**
     * Delegates to cancelProcess without checking inited.
     */
    public void cancelProcessOnCompletePage() {
        cancelProcess();
    }

    /**
     * Clearing inited after processorDestory turns repeated destroy calls into no-ops and lets the
     * next init reinitialize.
     */
    public void destroy() {
        if (inited) {
        	processorDestory();
            inited = false;
        }
    }

    /**
     * Parses the engine's lyric-line JSON. When Gson yields null the caller gets a new empty list;
     * otherwise the model's own list is returned as is.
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
     * Maps two phases onto 0 to 100: analysis fills 0 to 50, and once analysis reaches 1.0, repair
     * fills 50 to 100. Results are truncated toward zero. Example: analysis 0.4 gives 20; analysis
     * 1.0 with repair 0.3 gives 50 + 15 = 65. Returns -1 when not inited.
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
        // Below API 22 nothing is set up and inited stays false, so getProgress keeps returning
        // -1; init returns 0 on every path.
        if (Build.VERSION.SDK_INT < 22) {
            return 0;
        }

        // Only the first init uses its arguments; while inited, later calls ignore sampleRate and
        // channelCount and call resing instead.
        if (!inited) {
            this.sampleRate = sampleRate;
            this.channelCount = channelCount;
            // Samples are counted as 2 bytes each.
            bytesPreSample = 2;
            processorInit(sampleRate, channelCount, blockSize);

            byteCount = 0;
            inited = true;
        } else {
            resing();
        }

        return 0;
    }

    /**
     * Uses the same null-to-empty-list handling as getLrcLineList, applied to the user pitch JSON.
     */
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

    /**
     * Uses the same null-to-empty-list handling, applied to the standard pitch JSON.
     */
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
     * Returns the inited flag boxed as a Boolean.
     */
    public Boolean hasInit() {
        return inited;
    }

    /**
     * Passes the path to the engine without checking inited.
     */
    public void setVocalPcmPath(String vocalPcmPath) {
       processorSetVocalPcmPath(vocalPcmPath);
    }

    /**
     * From here to the end of the class, each method is a single NativeEngine call that passes
     * this instance, the string PitchCorrectionProcessor joined to the method name, and the
     * arguments unchanged, then returns the result. None of these methods checks inited.
     */
    public void startFineRepair() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.startFineRepair"); }

    public float GetCorrectRatio(int type) { return com.tortavio.songstudio.NativeEngine.f(this, "PitchCorrectionProcessor.GetCorrectRatio", type); }

    public int GetCurVoiceType() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.GetCurVoiceType"); }

    public float GetPlayingProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "PitchCorrectionProcessor.GetPlayingProgress"); }

    public int GetRecommondRepairMode() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.GetRecommondRepairMode"); }

    public int GetSelectedRepairMode() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.GetSelectedRepairMode"); }

    public boolean IsAllModeDataReady() { return com.tortavio.songstudio.NativeEngine.z(this, "PitchCorrectionProcessor.IsAllModeDataReady"); }

    public boolean IsModeProcessingFinished(int type) { return com.tortavio.songstudio.NativeEngine.z(this, "PitchCorrectionProcessor.IsModeProcessingFinished", type); }

    public int SetLrcLineCheckStatus(int lineNum, int checkStatus, boolean deleted) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.SetLrcLineCheckStatus", lineNum, checkStatus, deleted); }

    public int getStatus() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.getStatus"); }

    public int getAutoVocalOffsetProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.getAutoVocalOffsetProgress"); }

    public int startRepair(int repairMode) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.startRepair", repairMode); }

    public int compareOrigin(boolean needCompareOrigin) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.compareOrigin", needCompareOrigin); }

    public int FinishFineRepair() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.FinishFineRepair"); }

    public int autoVocalOffset() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.autoVocalOffset"); }

    public int cancelProcessOnFineRepair() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.cancelProcessOnFineRepair"); }

    public void trimReset() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.trimReset"); }

    public int setWorkDirs(int platform, String licenseFilePath, String workDir, String inputVocalPath, String outputVocalPath) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.setWorkDirs", platform, licenseFilePath, workDir, inputVocalPath, outputVocalPath); }

    public int switchRepairMode(int repairMode) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.switchRepairMode", repairMode); }

    public int getFineRepairProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.getFineRepairProgress"); }

    public float getAutoMixVaProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "PitchCorrectionProcessor.getAutoMixVaProgress"); }

    public String saveVocal4Video() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "PitchCorrectionProcessor.saveVocal4Video"); }

    public long benchmark() { return com.tortavio.songstudio.NativeEngine.j(this, "PitchCorrectionProcessor.benchmark"); }
    
    public int getReoairErrorType() { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.getReoairErrorType"); }

    /**
     * init calls this in place of processorInit when the engine is already inited.
     */
    private void resing() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.resing"); }

    /**
     * Receives blockSize from init as buffersize.
     */
    private void processorInit(int sampleRate, int channelCount, int buffersize) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.processorInit", sampleRate, channelCount, buffersize); }

    public String GetLrcLineJson() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "PitchCorrectionProcessor.GetLrcLineJson"); }

    public String GetStandardPitchJson() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "PitchCorrectionProcessor.GetStandardPitchJson"); }

    public String GetUserPitchJson() { return com.tortavio.songstudio.NativeEngine.o(String.class, this, "PitchCorrectionProcessor.GetUserPitchJson"); }

    /**
     * Public, and also read by getProgress, where a value of 1.0 or more switches the reading to
     * repair progress.
     */
    public float getAnalysisProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "PitchCorrectionProcessor.getAnalysisProgress"); }

    private float getRepairProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "PitchCorrectionProcessor.getRepairProgress"); }

    private void cancelProcess() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.cancelProcess"); }

    public void SetUnplugHeadPhoneTime(int unplugHeadPhoneTime) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.SetUnplugHeadPhoneTime", unplugHeadPhoneTime); }

    /**
     * Reached only through destroy, and only while inited.
     */
    private void processorDestory() { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.processorDestory"); }

    private void processorSetVocalPcmPath(String vocalPcmPath) { com.tortavio.songstudio.NativeEngine.v(this, "PitchCorrectionProcessor.processorSetVocalPcmPath", vocalPcmPath); }

    public int cancleRepair(int repairMode) { return com.tortavio.songstudio.NativeEngine.i(this, "PitchCorrectionProcessor.cancleRepair", repairMode); }
}
