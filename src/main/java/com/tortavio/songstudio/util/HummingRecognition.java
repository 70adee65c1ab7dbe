/*
 * Java front for humming recognition: each method hands this instance, a string key of the form
 * "HummingRecognition.<method>" and its arguments to a NativeEngine call and returns whatever that
 * call returns, and the class keeps no state of its own.
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * DESC: 哼唱识别的jni层
 */

public class HummingRecognition {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化接口
     */
    public void init(int sampleRate, int frameSize) { com.tortavio.songstudio.NativeEngine.v(this, "HummingRecognition.init", sampleRate, frameSize); }

    //处理一段wave数据，作为哼唱识别
    public int process(short[] buffer, int length) { return com.tortavio.songstudio.NativeEngine.i(this, "HummingRecognition.process", buffer, length); }

    // 获取后端识别归一化的wave数据
    public int getValidWaveData(short[] wavedata, int datasize) { return com.tortavio.songstudio.NativeEngine.i(this, "HummingRecognition.getValidWaveData", wavedata, datasize); }

    public boolean getStopStatus() { return com.tortavio.songstudio.NativeEngine.z(this, "HummingRecognition.getStopStatus"); }

    public boolean getCurVoiceStatus() { return com.tortavio.songstudio.NativeEngine.z(this, "HummingRecognition.getCurVoiceStatus"); }

}
