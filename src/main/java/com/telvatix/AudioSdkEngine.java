package com.telvatix;

import android.util.Log;

import androidx.annotation.Keep;

import com.telvatix.param.AudioGraphProcessorParam;
import com.telvatix.result.BaseBandResult;
import com.telvatix.result.OnsetDetectionResult;
import com.telvatix.result.PitchDetectionResult;
import com.telvatix.result.VocalDetectResult;
import com.telvatix.result.VowelDetectResult;
import com.telvatix.sdktest.SdkTestRunner;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AudioSdkEngine {

    public native long nativeInitial(AudioGraphProcessorParam param);

    public native long nativeGetVocalTotal(long handler);

    public native double nativeGetVocalGain(long handler);

    public native double nativeGetVocalWavePeak(long handler);

    public native float nativeGetCurDb(long handler);

    public native VocalDetectResult nativeGetVocalDetectResult(long handler);

    public native PitchDetectionResult nativeGetPitchDetectionResult(long handler);

    public native VowelDetectResult nativeGetVowelDetectResult(long handler);

    public native OnsetDetectionResult nativeGetOnsetDetectionResult(long handler);

    public native int nativeSetupParam(AudioGraphProcessorParam param, long handler);

    public native BaseBandResult nativeBaseBandResult(long handler);

    public native int nativeStart(long handler);

    public native int nativePause(long handler);

    public native int nativeResume(long handler);

    public native int nativeStop(long handler);

    public native int nativeSeek(long handler, int mSec, int mode);

    public native int nativeClose(long handler);

    public native int nativeReset(long handler);

    public native int nativeGetAlignDelayMs(long handler);

    public native int nativeGetTotalDuration(long handler);

    public native int nativeGetPlayerPosition(long handler);

    public native float nativeGetProgress(long handler);

    public native int nativeGetScoreLatency(long handler);

    public native int nativeGetPlayerState(long handler);

    public native double[] nativeGetWaves(long handler, int type);

    /**
     * 通知状态
     */
    public static final int CALLBACK_TYPE_ERROR = 0;

    public static final int CALLBACK_TYPE_COMPLETELY = 1;

    /**
     * Listeners are called in the order they were registered.
     */
    public List<AudioSdkCallBack> sdkCallBackList = new ArrayList<>();

    private SdkTestRunner audioSdkTest;

    private boolean isTestMode = false;

    /**
     * 回调函数
     */
    public int callSdkCallBack(int type, int val) {
        // In test mode callbacks are only logged and never reach registered listeners.
        if(isTestMode){
            Log.e("SDKTEST", " callSdkCallBack  : " + type + " - val : " + val);
            return 0;
        }

        // Types other than ERROR and COMPLETELY are ignored, and the return value is always 0.
        if (type == CALLBACK_TYPE_ERROR){
            for (int i = 0; i < sdkCallBackList.size(); i++) {
                sdkCallBackList.get(i).onError(val);
            }
        }

        if (type == CALLBACK_TYPE_COMPLETELY){
            for (int i = 0; i < sdkCallBackList.size(); i++) {
                sdkCallBackList.get(i).onCompleted();
            }
        }

        return 0;
    }

    /**
     * 设置采样率和音频处理buffer_size
     */
    public native void setDefaultStreamValues(int defaultSampleRate, int defaultFramesPerBuffer);

    public long nativeInit(AudioGraphProcessorParam param) {
        Log.e("SDKTEST", "AudioGraphProcessorParam>> " + param.toString());
        // Stream defaults are set before the mode check, so test mode gets them too.
        setDefaultStreamValues(param.sampleRate, param.framesPerBuffer);
        if(isTestMode){
            // Only the first init in test mode creates and starts the runner. Later calls reuse
            // it, and every call returns 0 instead of a native handle.
            if (audioSdkTest == null){
                Log.e("SDKTEST", "Create  AudioSdkTest..........");
                audioSdkTest = new SdkTestRunner(this, param);
                audioSdkTest.start();
            }
            return 0L;
        }

        // The returned value is the handle that the other native methods take as handler.
        return nativeInitial(param);
    }

    public void registerSdkCallback(AudioSdkCallBack sdkCallBack){
        // Duplicates are not checked, so a callback added twice is called twice. Each unregister
        // removes only one entry.
        sdkCallBackList.add(sdkCallBack);
    }

    public void unregisterSdkCallback(AudioSdkCallBack sdkCallBack){
        sdkCallBackList.remove(sdkCallBack);
    }
}
