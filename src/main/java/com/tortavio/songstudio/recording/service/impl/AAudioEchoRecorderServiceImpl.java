/*
 * Records through native AAudio code by extending AudioRecordRecorderServiceImpl and overriding
 * its configuration, buffer-read, start and stop hooks so they call native entry points.
 * initMetaData reads the device's output sample rate and buffer size, opens the native side and
 * keeps the rate that the native side reports. The other methods then use that rate and size.
 * Stopping halts native capture, runs the parent's stop and then destroys the native side.
 */
package com.tortavio.songstudio.recording.service.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.recording.RecordExtraMetaData;
import com.tortavio.songstudio.recording.exception.AudioConfigurationException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.IRecorderListener;

import java.nio.ByteBuffer;

public class AAudioEchoRecorderServiceImpl  extends AudioRecordRecorderServiceImpl {
    private static final AAudioEchoRecorderServiceImpl instance ;
    public static final String TAG = "cbaaudio";

    static {
        // The library is loaded inside the class initialiser, before the instance is constructed,
        // so it is in place before getInstance can hand the instance out.
        SongstudioInitor.loadSongstudioLibrary();
        instance = new AAudioEchoRecorderServiceImpl();
    }

    public static AAudioEchoRecorderServiceImpl getInstance() {
        return instance;
    }

    protected AAudioEchoRecorderServiceImpl() {

    }

    /**
     * Each method from here through destroy passes its name key and arguments to NativeEngine and
     * returns that call's result where there is one. The overrides below route the parent's hooks
     * into these methods.
     */
    public static boolean isSupport() { return com.tortavio.songstudio.NativeEngine.z(AAudioEchoRecorderServiceImpl.class, "AAudioEchoRecorderServiceImpl.isSupport"); }

    public int initAAudioRecorderPlayer( int samplerate, int buffersize) { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.initAAudioRecorderPlayer", samplerate, buffersize); }

    public void headsetNative(boolean useHeadSet) { com.tortavio.songstudio.NativeEngine.v(this, "AAudioEchoRecorderServiceImpl.headsetNative", useHeadSet); }

    public void setEarphoneVolumeNative(float volume) { com.tortavio.songstudio.NativeEngine.v(this, "AAudioEchoRecorderServiceImpl.setEarphoneVolumeNative", volume); }

    public void openEarphoneEchoEffectNative(boolean openEarphoneEffect) { com.tortavio.songstudio.NativeEngine.v(this, "AAudioEchoRecorderServiceImpl.openEarphoneEchoEffectNative", openEarphoneEffect); }

    public int getAudioRecordNative(int bufferSizeInShorts, short[] audiodata) { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.getAudioRecordNative", bufferSizeInShorts, audiodata); }

    public int getAudioRecordByteBufferNative(int bufferSizeInBytes, ByteBuffer byteBuffer) { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.getAudioRecordByteBufferNative", bufferSizeInBytes, byteBuffer); }

    public int startRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.startRecording"); }

    public int stopRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.stopRecording"); }

    public int destroy() { return com.tortavio.songstudio.NativeEngine.i(this, "AAudioEchoRecorderServiceImpl.destroy"); }

    @Override
    public void initMetaData(RecordExtraMetaData metaData) throws AudioConfigurationException {
        Log.d(TAG, AAudioEchoRecorderServiceImpl.class + "  initMetaData().....");
        PackageManager mPackageManager = SongstudioInitor.getContext().getPackageManager();
        // The low-latency and pro audio feature flags are only logged, and nothing below branches
        // on them.
        final boolean hasLowLatencyFeature =
                mPackageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        final boolean hasProFeature =
                mPackageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        AudioManager audioManager = (AudioManager) SongstudioInitor.getContext().getSystemService(Context.AUDIO_SERVICE);
        final String sampleRateStr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        final String buffersizestr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);

        Log.i(TAG, "aaudio init hasLowLatencyFeature: " + hasLowLatencyFeature);
        Log.i(TAG, "aaudio init hasProFeature: " + hasProFeature);
        Log.i(TAG, "aaudio init samplerate: " + sampleRateStr);
        Log.i(TAG, "aaudio init buffersize: " + buffersizestr);

        // Integer.parseInt throws on a null or non-numeric property, so in either case the rate
        // falls back to 48000 Hz.
        try {
            SAMPLE_RATE_IN_HZ = Integer.parseInt(sampleRateStr);
        } catch (Exception e){
            SAMPLE_RATE_IN_HZ = 48000;
        }

        try {
            // bufferSizeInShorts 是以short为单位的
            bufferSizeInShorts = Integer.parseInt(buffersizestr);
        } catch (Exception e){
            bufferSizeInShorts = 1024;
        }

        // Each 16-bit short takes two bytes. A reported 240 gives 240 shorts and 480 bytes, and
        // the 1024 default gives 2048 bytes.
        bufferSizeInBytes = bufferSizeInShorts * 2;

        // The size goes to the native side in shorts, not bytes. For example, a request for 48000
        // that returns 44100 leaves SAMPLE_RATE_IN_HZ at 44100, and a return of 0 counts as a
        // failure.
        int code = initAAudioRecorderPlayer(SAMPLE_RATE_IN_HZ, bufferSizeInShorts);

        // A positive result is the rate the native side actually opened and overrides the
        // requested one. Otherwise initialisation logs the error and throws.
        if (code > 0){
            SAMPLE_RATE_IN_HZ = code;
        } else {
            Log.e(TAG, "initMetaData: aaudio init error");
            throw new AudioConfigurationException();
        }

    }

    @Override
    public void headset(boolean useHeadSet) {
        Log.d(TAG, AAudioEchoRecorderServiceImpl.class + "  headset().....");
        // The headset, echo and volume setters do not call super, so their settings go only to the
        // native side.
        headsetNative(useHeadSet);
    }

    @Override
    public void openEarphoneEchoEffect(boolean openEarphoneEffect) {
        openEarphoneEchoEffectNative(openEarphoneEffect);
    }

    @Override
    public void setEarphoneVolume(float volume) {
        Log.d(TAG, AAudioEchoRecorderServiceImpl.class + "  setEarphoneVolume().....");
        setEarphoneVolumeNative(volume);
    }

    @Override
    protected int getAudioRecordBuffer(int bufferSizeInShorts, short[] audiodata) {
        // The native read result is passed back unchanged.
        return getAudioRecordNative(bufferSizeInShorts, audiodata);
    }

    @Override
    protected int getAudioRecordByteBuffer(int bufferSizeInBytes, ByteBuffer byteBuffer) {
        return getAudioRecordByteBufferNative(bufferSizeInBytes, byteBuffer);
    }

    @Override
    protected void startRecorderRecord() throws StartRecordingException {
        Log.d(TAG, AAudioEchoRecorderServiceImpl.class + "  startRecorderRecord().....");
        // The listener field is read once into a local, so the null check and the call use the
        // same object even if the field changes in between.
        IRecorderListener recorderListener = this.recorderListener;
        if (recorderListener != null) {
            recorderListener.onRecordStart();
        }
        // The listener hears of the start before native recording begins, and the native return
        // code is ignored.
        startRecording();
    }

    @Override
    public void stop() {
        Log.d(TAG, AAudioEchoRecorderServiceImpl.class + "  stop().....");
        try {
            // Flags are cleared first, then native capture stops, then the parent's stop runs, and
            // only then is the native side destroyed. If any step throws, the later steps are
            // skipped and the exception is only printed.
            isRecording = false;
            isPause = false;
            stopRecording();
            super.stop();
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
