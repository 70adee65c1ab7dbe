package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * DESC: 哼唱识别的jni层
 */

public class HummingRecognition {
    /**
     * All methods below are native. Calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化接口
     */
    public native void init(int sampleRate, int frameSize);

    //处理一段wave数据，作为哼唱识别
    public native int process(short[] buffer, int length);

    // 获取后端识别归一化的wave数据
    public native int getValidWaveData(short[] wavedata, int datasize);

    public native boolean getStopStatus();

    public native boolean getCurVoiceStatus();

}
