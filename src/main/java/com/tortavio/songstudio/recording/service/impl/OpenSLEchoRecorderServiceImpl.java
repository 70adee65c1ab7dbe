/*
 * Provides one shared recorder that replaces the parent's sample reads with calls through
 * NativeEngine, and adds an earphone echo effect, an earphone volume setting and a headset switch.
 * The static block loads the library before the single instance is built. initMetaData picks the
 * sample rate and buffer size from AudioManager properties, applies device rules and a 1536-short
 * cap, then passes both to initOpenSLRecorderPlayer. startRecorderRecord notifies the listener and
 * then starts recording. stop clears the flags, stops recording, runs the parent stop and finally
 * calls destroy.
 */
package com.tortavio.songstudio.recording.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.util.HuaWeiHwHelper;

import java.nio.ByteBuffer;

/**
 * Using OpenSL support the feature of Headset Effect
 * Default opensl recorder is support Headset Echo
 *
 */

public class OpenSLEchoRecorderServiceImpl extends AudioRecordRecorderServiceImpl {

    /**
     * The single instance is built in the static block after the library load returns; the
     * constructor is protected, so callers use getInstance.
     */
    private final static OpenSLEchoRecorderServiceImpl instance;
    /**
     * Upper bound on bufferSizeInShorts, applied at the end of initMetaData whatever the property
     * or a device rule produced.
     */
    private  final  int OUTPUT_BUFFER_SIZE_IN_SHORTS_MAX=1536;
    public static final  String TAG="OpenSLEchoRecorder";

    static{
        // This runs before the instance is created, so the library is loaded before any method of
        // the instance can be called.
        SongstudioInitor.loadSongstudioLibrary();
        instance=new OpenSLEchoRecorderServiceImpl();
    }

    protected OpenSLEchoRecorderServiceImpl() {
    }

    public static OpenSLEchoRecorderServiceImpl getInstance() {
        return instance;
    }

    //    init opensl RecorderPlayer
    public int initOpenSLRecorderPlayer(int sampleRate, int bufferSizeInByte, boolean isSupportHuaweiAudioEffect) { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.initOpenSLRecorderPlayer", sampleRate, bufferSizeInByte, isSupportHuaweiAudioEffect); }

//    open headset effect
    public void openEarphoneEchoEffectNative(boolean open) { com.tortavio.songstudio.NativeEngine.v(this, "OpenSLEchoRecorderServiceImpl.openEarphoneEchoEffectNative", open); }

    public int getAudioRecordBufferNative(int sizeInShorts, short[] out_buf) { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.getAudioRecordBufferNative", sizeInShorts, out_buf); }

    public int getAudioRecordByteBufferNative(int sizeInShorts, ByteBuffer byteBuffer) { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.getAudioRecordByteBufferNative", sizeInShorts, byteBuffer); }

    //    destroy opensl recorderPlayer and return int
    public int destroy() { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.destroy"); }

    public int startRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.startRecording"); }

    public int stopRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "OpenSLEchoRecorderServiceImpl.stopRecording"); }

    // set earphone player volume
    public void setEarphoneVolumeNative(float volume0to1) { com.tortavio.songstudio.NativeEngine.v(this, "OpenSLEchoRecorderServiceImpl.setEarphoneVolumeNative", volume0to1); }


    @Override
    protected int getAudioRecordBuffer(int bufferSize, short[] recordSamples) {
        // Replaces the parent read with getAudioRecordBufferNative, passing the requested size and
        // the caller's array unchanged and returning its count as is.
        return getAudioRecordBufferNative(bufferSize, recordSamples);
    }

    @Override
    protected int getAudioRecordByteBuffer(final int bufferSize, final ByteBuffer inputCachedByteBuffer) {
        return getAudioRecordByteBufferNative(bufferSize,inputCachedByteBuffer);
    }

    @Override
    //    turn the opensl earphone echo effect on or off
    public void openEarphoneEchoEffect(boolean open) {
        openEarphoneEchoEffectNative(open);
    }

    @Override
    public void setEarphoneVolume(float volume0to1) {
        setEarphoneVolumeNative(volume0to1);
    }

    @Override
    protected void startRecorderRecord() throws StartRecordingException {
        Log.d(TAG,instance.getClass()+"  startRecorderRecord().....");
        // The listener hears about the start before startRecording is called; with no listener,
        // recording still starts.
        if (this.recorderListener != null) {
            this.recorderListener.onRecordStart();
        }
        startRecording();
    }

    @Override
    public void headset(boolean headset) {
        headsetNative(headset);
    }
    public void headsetNative(boolean headset) { com.tortavio.songstudio.NativeEngine.v(this, "OpenSLEchoRecorderServiceImpl.headsetNative", headset); }


    @Override
    @SuppressLint("NewApi")
    public void initMetaData(RecordExtraMetaData metaData) throws AudioConfigurationException {
        // This starts true, but HuaWeiHwHelper.isSupportHW overwrites it before it is used.
        boolean isHuaweiAudioEffectSupport = true;
        //  设置录音采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025

         //set default sample is 44100
        SAMPLE_RATE_IN_HZ=44100;
        String sampleRate=null;
        // Below API 17 the properties are not read, so the rate stays 44100 and bufferSizeInShorts
        // and bufferSizeInBytes keep their existing values.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager am = (AudioManager)SongstudioInitor.getContext().getSystemService(Context.AUDIO_SERVICE);
            sampleRate= am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            String proBuffSizeStr= am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            boolean  isSupportLowLatency=SongstudioInitor.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
            try{
                // parseInt throws on a null or non-numeric property, and the catch then picks
                // 48000 rather than the 44100 default set above.
                SAMPLE_RATE_IN_HZ=Integer.parseInt(sampleRate);
            }catch (Exception e){
                SAMPLE_RATE_IN_HZ =48000;
            }
            try {
                // The frames-per-buffer property is taken as a count of shorts; a missing or
                // non-numeric value falls back to 1024.
                bufferSizeInShorts = Integer.parseInt(proBuffSizeStr);
            } catch (Exception e) {
                bufferSizeInShorts = 1024;
            }
//            double the size for vivo devices below Android 8.0
            if(Build.BRAND != null && Build.BRAND.toLowerCase().contains("vivo") && Build.VERSION.SDK_INT < 26){
                bufferSizeInShorts*=2;
            }
            else if(Build.MODEL != null && Build.MODEL.contains("CPH1923")){
                bufferSizeInShorts*=4;
            }
            else if(Build.MODEL!=null&&(Build.MODEL.contains("L78031")||Build.MODEL.contains("L78051"))){
                bufferSizeInShorts=1536;
            }
//            not support more than 1536
            if(bufferSizeInShorts>OUTPUT_BUFFER_SIZE_IN_SHORTS_MAX)
                bufferSizeInShorts=OUTPUT_BUFFER_SIZE_IN_SHORTS_MAX;
            // Each 16-bit sample takes two bytes, so the 1536 cap gives 3072 bytes and the 1024
            // fallback gives 2048.
            bufferSizeInBytes=(bufferSizeInShorts<<1);
            // Logs the raw property strings rather than the adjusted values, so a logged null
            // means a fallback value was used.
            String tips = "BufferSize : " + proBuffSizeStr + "  SampleSize : " + sampleRate;
            tips+="  Support LowLatency : " + isSupportLowLatency;
            Log.d(TAG,instance.getClass()+"  initMetaData() tips="+tips);
        }
        // This check runs on every API level, unlike the audio property reads above.
        isHuaweiAudioEffectSupport= HuaWeiHwHelper.isSupportHW(SongstudioInitor.getContext());
        // Called on every API level with the rate and buffer size chosen above; its int result is
        // not used here.
        initOpenSLRecorderPlayer(SAMPLE_RATE_IN_HZ, bufferSizeInShorts, isHuaweiAudioEffectSupport);
    }

    @Override
    public void stop(){
        try{
            // The flags are cleared before any stop call, stopRecording runs before the parent
            // stop, and destroy runs last; if any step throws, the exception is printed and the
            // remaining steps are skipped.
            isRecording = false;
            isPause = false;
            stopRecording();
            super.stop();
            destroy();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
