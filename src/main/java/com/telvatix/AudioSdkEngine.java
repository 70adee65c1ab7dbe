/*
 * Java face of a native audio engine. nativeInit applies the sample rate and buffer size, then
 * either starts a SdkTestRunner when isTestMode is set (returning handle 0) or returns the handle
 * from nativeInitial. Callers pass that long handle to the other native methods to set parameters,
 * drive playback (start, pause, resume, stop, seek, reset, close) and read timing, level and
 * detection results. Status flows the other way through callSdkCallBack, which sends an error code
 * or a completion to every AudioSdkCallBack registered via registerSdkCallback, in registration
 * order.
 */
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

/**
 * The engine's native methods (JNI, no library on this host) are answered by the stand-in
 * com.tortavio.songstudio.NativeEngine: each returns its type's zero.
 */
@Keep
public class AudioSdkEngine {

    /**
     * Its long result is what nativeInit returns outside test mode: the handler that every other
     * native method here takes.
     */
    public long nativeInitial(AudioGraphProcessorParam param) { return com.tortavio.songstudio.NativeEngine.j(this, "AudioSdkEngine.nativeInitial", param); }

    public long nativeGetVocalTotal(long handler) { return com.tortavio.songstudio.NativeEngine.j(this, "AudioSdkEngine.nativeGetVocalTotal", handler); }

    public double nativeGetVocalGain(long handler) { return com.tortavio.songstudio.NativeEngine.d(this, "AudioSdkEngine.nativeGetVocalGain", handler); }

    public double nativeGetVocalWavePeak(long handler) { return com.tortavio.songstudio.NativeEngine.d(this, "AudioSdkEngine.nativeGetVocalWavePeak", handler); }

    public float nativeGetCurDb(long handler) { return com.tortavio.songstudio.NativeEngine.f(this, "AudioSdkEngine.nativeGetCurDb", handler); }

    public VocalDetectResult nativeGetVocalDetectResult(long handler) { return com.tortavio.songstudio.NativeEngine.o(VocalDetectResult.class, this, "AudioSdkEngine.nativeGetVocalDetectResult", handler); }

    public PitchDetectionResult nativeGetPitchDetectionResult(long handler) { return com.tortavio.songstudio.NativeEngine.o(PitchDetectionResult.class, this, "AudioSdkEngine.nativeGetPitchDetectionResult", handler); }

    public VowelDetectResult nativeGetVowelDetectResult(long handler) { return com.tortavio.songstudio.NativeEngine.o(VowelDetectResult.class, this, "AudioSdkEngine.nativeGetVowelDetectResult", handler); }

    public OnsetDetectionResult nativeGetOnsetDetectionResult(long handler) { return com.tortavio.songstudio.NativeEngine.o(OnsetDetectionResult.class, this, "AudioSdkEngine.nativeGetOnsetDetectionResult", handler); }

    public int nativeSetupParam(AudioGraphProcessorParam param, long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeSetupParam", param, handler); }

    public BaseBandResult nativeBaseBandResult(long handler) { return com.tortavio.songstudio.NativeEngine.o(BaseBandResult.class, this, "AudioSdkEngine.nativeBaseBandResult", handler); }

    public int nativeStart(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeStart", handler); }

    public int nativePause(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativePause", handler); }

    public int nativeResume(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeResume", handler); }

    public int nativeStop(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeStop", handler); }

    public int nativeSeek(long handler, int mSec, int mode) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeSeek", handler, mSec, mode); }

    public int nativeClose(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeClose", handler); }

    public int nativeReset(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeReset", handler); }

    public int nativeGetAlignDelayMs(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeGetAlignDelayMs", handler); }

    public int nativeGetTotalDuration(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeGetTotalDuration", handler); }

    public int nativeGetPlayerPosition(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeGetPlayerPosition", handler); }

    public float nativeGetProgress(long handler) { return com.tortavio.songstudio.NativeEngine.f(this, "AudioSdkEngine.nativeGetProgress", handler); }

    public int nativeGetScoreLatency(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeGetScoreLatency", handler); }

    public int nativeGetPlayerState(long handler) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioSdkEngine.nativeGetPlayerState", handler); }

    public double[] nativeGetWaves(long handler, int type) { return com.tortavio.songstudio.NativeEngine.o(double[].class, this, "AudioSdkEngine.nativeGetWaves", handler, type); }

    /**
     * 通知状态
     */
    public static final int CALLBACK_TYPE_ERROR = 0;

    /**
     * Type 1 triggers onCompleted; a type other than 0 or 1 notifies no listener.
     */
    public static final int CALLBACK_TYPE_COMPLETELY = 1;

    /**
     * Duplicates are kept, so a listener registered twice is notified twice per event.
     */
    public List<AudioSdkCallBack> sdkCallBackList = new ArrayList<>();

    /**
     * Created at most once, on the first nativeInit while isTestMode is set, and started right
     * away; later test-mode inits reuse it.
     */
    private SdkTestRunner audioSdkTest;

    private boolean isTestMode = false;

    /**
     * 回调函数
     */
    public int callSdkCallBack(int type, int val) {
        // In test mode the event is only logged and no listener runs; the method returns 0 on
        // every path.
        if(isTestMode){
            Log.e("SDKTEST", " callSdkCallBack  : " + type + " - val : " + val);
            return 0;
        }

        // Listeners run synchronously on the calling thread, in list order, e.g.
        // callSdkCallBack(0, 5) calls onError(5) on each one.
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
    public void setDefaultStreamValues(int defaultSampleRate, int defaultFramesPerBuffer) { com.tortavio.songstudio.NativeEngine.v(this, "AudioSdkEngine.setDefaultStreamValues", defaultSampleRate, defaultFramesPerBuffer); }

    public long nativeInit(AudioGraphProcessorParam param) {
        // param is dereferenced here, so a null param throws before any stream value or native
        // state is set.
        Log.e("SDKTEST", "AudioGraphProcessorParam>> " + param.toString());
        // Runs before the mode check, so the stream defaults are applied in test mode too.
        setDefaultStreamValues(param.sampleRate, param.framesPerBuffer);
        if(isTestMode){
            if (audioSdkTest == null){
                Log.e("SDKTEST", "Create  AudioSdkTest..........");
                audioSdkTest = new SdkTestRunner(this, param);
                audioSdkTest.start();
            }
            // Test mode hands back 0L as the handle and never calls nativeInitial.
            return 0L;
        }

        return nativeInitial(param);
    }

    public void registerSdkCallback(AudioSdkCallBack sdkCallBack){
        sdkCallBackList.add(sdkCallBack);
    }

    public void unregisterSdkCallback(AudioSdkCallBack sdkCallBack){
        // List.remove(Object) drops only the first equal entry, so a listener added twice needs
        // two calls to remove it.
        sdkCallBackList.remove(sdkCallBack);
    }
}
