/*
 * Drives a native preview player for a recorded performance: either an accompaniment mixed with
 * the recorded vocal, or the vocal alone, rendered to a Surface with an optional lookup filter.
 * Each init method stores the mute-check listener and the init callback, starts a one-off
 * background check of the recorded file, optionally retypes the AudioEffect, resolves the filter
 * asset path, and hands everything to a native prepare call. Playback controls (play, pause, seek,
 * stop, surface events) forward to NativeEngine with this instance and a method-name string. The
 * remaining public callbacks only log, except onInitializedFromNative, which reports success to
 * the stored callback.
 */
package com.tortavio.songstudio.video.recording.mv.preview;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.Surface;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectType;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.video.decoder.MediaCodecDecoderLifeCycle;
import com.tortavio.songstudio.video.player.TortavioEffectPlayer;
import com.tortavio.songstudio.video.player.OnInitializedCallback;

import java.io.File;

public class LenovoMVRecordingPreviewPlayer extends MediaCodecDecoderLifeCycle {
    static {
        // Runs SongstudioInitor.loadSongstudioLibrary once at class load, ahead of any constructor
        // or method of this class.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * Convenience overload that fills the tuning arguments with fixed values:
     * dynamicSampleMaxDuration {-1,-1,-1}, rateInterval 3, fouceDegradeFrameCnt 51200 (1024*50),
     * followconstant 0.3F and followLimit 0.5F. Every other argument passes through unchanged.
     */
    public void  initCommonPreviewPlayer(int index, AudioEffect audioEffect,
                                         String accompanimentPath,
                                         String audioPath,
                                         Surface surface, int renderwidth, int renderheight,
                                         boolean applyAudioEffect, int streamSamplerate, String headsetStreamUrl, OnInitializedCallback initializedCallback, OnCheckAudioMuteListener onCheckFileListener,int accompanyDelay,float audioSpeed, PreviewFilterType previewFilterType, AssetManager assetManager) {

        initCommonPreviewPlayer(index, audioEffect, accompanimentPath, audioPath, surface, renderwidth, renderheight, applyAudioEffect,  streamSamplerate,headsetStreamUrl, initializedCallback,new int[]{-1,-1,-1}, 3, 1024*50, 0.3F, 0.5F, onCheckFileListener,accompanyDelay,audioSpeed,previewFilterType, assetManager);
    }

    public void initCommonPreviewPlayer(int index,AudioEffect audioEffect,
                                        String accompanimentPath,
                                        String audioPath,
                                        Surface surface, int renderwidth, int renderheight,
                                        boolean applyAudioEffect,int streamSamplerate, String headsetStreamUrl, OnInitializedCallback initializedCallback,int [] dynamicSampleMaxDuration,int rateInterval,int fouceDegradeFrameCnt,float followconstant,float followLimit, OnCheckAudioMuteListener onCheckFileListener,int accompanyDelay,float audioSpeed, PreviewFilterType previewFilterType,AssetManager assetManager) {
        // Calls the inherited setUseMediaCodec(true) first; the hardware-acceleration flag handed
        // to native is read separately from CodecPolicyHelper below.
        setUseMediaCodec(true);

        // Both fields must be set before detectRecordMute runs, because it reads
        // onCheckFileListener from the field; initializedCallback is the one
        // onInitializedFromNative later reports to.
        this.onCheckFileListener = onCheckFileListener;
        this.initializedCallback = initializedCallback;

        detectRecordMute(audioPath);
        // When applyAudioEffect is true, the caller's AudioEffect object is changed in place to
        // the AudioEffectType id before native sees it. When false, it keeps whatever type it
        // already carries.
        if(applyAudioEffect)
        {
            audioEffect.setType(AudioEffectType.LENOVO_EFFECT_TYPE.getId());
        }
        // Filter types without a mapping yield an empty path, so native then receives
        // previewFilterType.getValue() together with "".
        String filterFilePath=getPreviewFilterFileName(previewFilterType);
        // Native receives both paths, the tuning values, the render size, the surface and the
        // CodecPolicyHelper hardware flag; its boolean result is not returned to the caller.
        prepareCommonPreviewPlayer(index, audioEffect,
                accompanimentPath,
                audioPath,
                dynamicSampleMaxDuration, rateInterval, fouceDegradeFrameCnt, followconstant, followLimit, renderwidth, renderheight, surface,streamSamplerate,headsetStreamUrl,accompanyDelay
                , CodecPolicyHelper.getInstance().IsSupportMediaCodec()
                ,audioSpeed,previewFilterType.getValue(),assetManager , filterFilePath);
    }

    /**
     * Applies the same retyping rule as the init methods, then calls the two-argument native
     * setAudioEffect; the caller's AudioEffect object is changed too.
     */
    public void setAudioEffect(int index, AudioEffect audioEffect, boolean applyAudioEffect) {
        if(applyAudioEffect)
        {
            audioEffect.setType(AudioEffectType.LENOVO_EFFECT_TYPE.getId());
        }
        setAudioEffect(index, audioEffect);
    }

    /**
     * Vocal-only convenience overload using the same fixed tuning values as the accompaniment
     * version: {-1,-1,-1}, 3, 51200, 0.3F and 0.5F.
     */
    public void initUnAccomPreviewPlayer(int index,AudioEffect audioEffect,String audioPath,
                                         Surface surface,int renderWidth, int renderHeight,
                                         boolean applyAudioEffect,int streamSamplerate, String headsetStreamUrl, OnInitializedCallback initializedCallback, OnCheckAudioMuteListener onCheckFileListener,int accompanyDelay,float audioSpeed, PreviewFilterType previewFilterType,AssetManager assetManager) {
        initUnAccomPreviewPlayer( index, audioEffect, audioPath, surface, renderWidth, renderHeight, applyAudioEffect,  streamSamplerate, headsetStreamUrl, initializedCallback, new int[]{-1, -1, -1},3, 1024*50, 0.3F, 0.5F, onCheckFileListener,accompanyDelay,audioSpeed,previewFilterType,assetManager);
    }

    /**
     * Follows the same steps in the same order as initCommonPreviewPlayer, but has no
     * accompaniment path and calls prepareUnAccomPreviewPlayer.
     */
    public void initUnAccomPreviewPlayer(int index,AudioEffect audioEffect, String audioPath,
                                         Surface surface, int renderWidth, int renderHeight,
                                         boolean applyAudioEffect,int streamSamplerate, String headsetStreamUrl, OnInitializedCallback initializedCallback,int [] dynamicSampleMaxDuration,int rateInterval,int fouceDegradeFrameCnt,float followconstant,float followLimit, OnCheckAudioMuteListener onCheckFileListener,int accompanyDelay,float audioSpeed, PreviewFilterType previewFilterType,AssetManager assetManager) {
        setUseMediaCodec(true);

        this.onCheckFileListener = onCheckFileListener;
        this.initializedCallback = initializedCallback;
        detectRecordMute(audioPath);
        if(applyAudioEffect)
        {
            audioEffect.setType(AudioEffectType.LENOVO_EFFECT_TYPE.getId());
        }
        // The hardware flag is read from the CodecPolicyHelper singleton on each call,
        // independently of the setUseMediaCodec(true) above.
        boolean ishwaccel=CodecPolicyHelper.getInstance().IsSupportMediaCodec();         
        String filterFilePath=getPreviewFilterFileName(previewFilterType);
        prepareUnAccomPreviewPlayer(index, audioEffect, audioPath, dynamicSampleMaxDuration, rateInterval, fouceDegradeFrameCnt, followconstant, followLimit, renderWidth, renderHeight, surface,streamSamplerate,headsetStreamUrl, accompanyDelay, ishwaccel,audioSpeed,previewFilterType.getValue(),assetManager,filterFilePath);
    }

    // checks the recorded file once, on a background thread
    private void detectRecordMute(final String audioPath)
    {
        // The guard flag is set only when a listener exists, so a call with a null listener leaves
        // the check pending for a later init that supplies one. Once the flag is set, later inits
        // start no new thread, even if their listener differs.
        if(!isAudioFileChecked)
        {
            if(onCheckFileListener != null) {
                isAudioFileChecked = true;
                // Captured in a final local so the thread reports to the listener present when it
                // started, even if a later init replaces the field.
                final OnCheckAudioMuteListener listener = onCheckFileListener;
                new Thread(){
                    @Override
                    public void run() {
                        // A missing file goes straight to onFail without calling checkAudioFile;
                        // for example, a wrong audioPath gives exist=false, then ret=false.
                        boolean exist=new File(audioPath).exists();
                        boolean ret= exist?checkAudioFile(audioPath):false;
                        if(ret)
                        {
                            // Listener callbacks run on this background thread, not the caller's,
                            // so a listener that touches Android views has to hand work to the
                            // main thread itself.
                            listener.onSuccess();
                        }
                        else
                        {
                            listener.onFail();
                        }
                    }
                }.start();
            }
        }
    }
    /**
     * Maps the five listed filter types to .acv asset paths under filter/ and every other type to
     * an empty string; a null previewFilterType throws NullPointerException at the switch.
     */
    private String getPreviewFilterFileName(PreviewFilterType previewFilterType){
        String filepath;
        switch (previewFilterType){
            case PREVIEW_BLUECRYSTAL:
                filepath="filter/blue_crystal_filter.acv";
                break;
            case PREVIEW_COOL:
                filepath="filter/cool.acv";
                break;
            case PREVIEW_ELEGANT:
                filepath="filter/elegant.acv";
                break;
            case PREVIEW_JAPANESE:
                filepath="filter/japanese_filter.acv";
                break;
            case PREVIEW_SEPIA:
                filepath="filter/lake_water_filter.acv";
                break;
            default:
                filepath="";
        }

        return filepath;

    }
    /**
     * Resolves the path with the same mapping as getPreviewFilterFileName, then passes the enum's
     * int value, the AssetManager and that path to the private native overload.
     */
    public void switchPreviewFilter(PreviewFilterType previewFilterType, AssetManager assetManager){
        String filepath;
        int filtertypeint=previewFilterType.getValue();
        switch (previewFilterType){
            case PREVIEW_BLUECRYSTAL:
                filepath="filter/blue_crystal_filter.acv";
                break;
            case PREVIEW_COOL:
                filepath="filter/cool.acv";
                break;
            case PREVIEW_ELEGANT:
                filepath="filter/elegant.acv";
                break;
            case PREVIEW_JAPANESE:
                filepath="filter/japanese_filter.acv";
                break;
            case PREVIEW_SEPIA:
                filepath="filter/lake_water_filter.acv";
                break;

            default:
                filepath="";

        }
        switchPreviewFilter(filtertypeint,assetManager,filepath);
    }

    /**
     * Only ever set to true and never reset, so once a check has started on this instance, no
     * later init starts another.
     */
    private boolean isAudioFileChecked=false;
    /**
     * Package-private; assigned by each init call and read by detectRecordMute.
     */
    OnCheckAudioMuteListener onCheckFileListener;
    /**
     * Forwards to NativeEngine.z with this instance and the qualified method name. It is called
     * from the background thread in detectRecordMute, and only after the file is known to exist.
     */
    public boolean checkAudioFile(String audioPath) { return com.tortavio.songstudio.NativeEngine.z(this, "LenovoMVRecordingPreviewPlayer.checkAudioFile", audioPath); }


    /**
     * Surface lifecycle and transport calls each forward to NativeEngine.v with this instance, a
     * name string and their own arguments unchanged.
     */
    public void onSurfaceCreated(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.onSurfaceCreated", surface); }
    public void onSurfaceDestroyed(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.onSurfaceDestroyed", surface); }
    public  void play() { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.play"); }
    public  void pause() { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.pause"); }
    public void resetRenderSize(int renderVideoWidth ,int renderViewWidth, int renderVideoHeight, int renderViewHeight) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.resetRenderSize", renderVideoWidth, renderViewWidth, renderVideoHeight, renderViewHeight); }
    public void setAudioEffect(int index, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.setAudioEffect", index, audioEffect); }
    /**
     * Both progress getters return the float from NativeEngine.f and keep no Java-side state.
     */
    public float getPlayProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "LenovoMVRecordingPreviewPlayer.getPlayProgress"); }
    public float getBufferedProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "LenovoMVRecordingPreviewPlayer.getBufferedProgress"); }
    public void moveAudioTrack(float f) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.moveAudioTrack", f); }
    public void seekToPosition(float pos) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.seekToPosition", pos); }

    /**
     * This stub and the similar callbacks below only log under the tag "problem" and change no
     * state.
     */
    public void onCompletion()
    {
        Log.i("problem","onCompletion...");
    }
    public void videoDecodeException()
    {
        Log.i("problem","videoDecodeException...");
    }
    /**
     * Logs width, height and duration; format is accepted but not logged.
     */
    public void viewStreamMetaCallback(int width,int height,float duration,int format)
    {
        Log.i("problem","width is : " + width+";height is : " + height+";duration is : " + duration);
    }

    public void showLoadingDialog()
    {
        Log.i("problem","showLoadingDialog...");
    }
    /**
     * Alias that calls the native-backed stop().
     */
    public void stopPlay(){
        stop();
    }
    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.stop"); }

    public void hideLoadingDialog()
    {
        Log.i("problem","hideLoadingDialog...");
    }

    private OnInitializedCallback initializedCallback;
    /**
     * Reports CONNECT_SUCESS to the callback stored by the most recent init call. With no callback
     * it does nothing, and no other status is sent from here.
     */
    public void onInitializedFromNative(){
        if(initializedCallback != null)
        {
            initializedCallback.onInitialized(OnInitializedCallback.OnInitialStatus.CONNECT_SUCESS);
        }
    }

    /**
     * Private native prepare for the vocal-only path, called only from initUnAccomPreviewPlayer
     * with the resolved filter path as lookUpFilePath.
     */
    private boolean prepareUnAccomPreviewPlayer(int index,AudioEffect audioEffect, String vocalPath, int[] dynamicSampleMaxDuration,
                                   int rateInterval,int fouceDegradeFrameCnt, float followconstant, float followLimit,
                                   int renderWidth, int renderHeight, Surface surface,int streamSampleRate, String headsetStreamUrl,int accompanyDelay,boolean isHWaccel,float audioSpeed, int previewFilter, AssetManager assetManager, String lookUpFilePath) { return com.tortavio.songstudio.NativeEngine.z(this, "LenovoMVRecordingPreviewPlayer.prepareUnAccomPreviewPlayer", index, audioEffect, vocalPath, dynamicSampleMaxDuration, rateInterval, fouceDegradeFrameCnt, followconstant, followLimit, renderWidth, renderHeight, surface, streamSampleRate, headsetStreamUrl, accompanyDelay, isHWaccel, audioSpeed, previewFilter, assetManager, lookUpFilePath); }

    /**
     * Native prepare for the accompaniment-plus-vocal path, called only from
     * initCommonPreviewPlayer; it takes both accompanyPath and recordPath.
     */
    private boolean prepareCommonPreviewPlayer(int index,AudioEffect audioEffect, String accompanyPath, String recordPath,  int[] dynamicSampleMaxDuration,
                               int rateInterval,int fouceDegradeFrameCnt, float followconstant, float followLimit,
                               int renderWidth, int renderHeight, Surface surface,int streamSampleRate, String headsetStreamUrl,int accompanyDelay,boolean isHWaccel,float audioSpeed ,int previewFilter, AssetManager assetManager, String lookUpFilePath) { return com.tortavio.songstudio.NativeEngine.z(this, "LenovoMVRecordingPreviewPlayer.prepareCommonPreviewPlayer", index, audioEffect, accompanyPath, recordPath, dynamicSampleMaxDuration, rateInterval, fouceDegradeFrameCnt, followconstant, followLimit, renderWidth, renderHeight, surface, streamSampleRate, headsetStreamUrl, accompanyDelay, isHWaccel, audioSpeed, previewFilter, assetManager, lookUpFilePath); }
    /**
     * Reached only through the public switchPreviewFilter, which supplies the resolved asset path.
     */
    private void switchPreviewFilter(int previewFilterType,AssetManager assetManager,String filepath) { com.tortavio.songstudio.NativeEngine.v(this, "LenovoMVRecordingPreviewPlayer.switchPreviewFilter", previewFilterType, assetManager, filepath); }

    /**
     * Delegates to the static TortavioEffectPlayer.checkDevicePerformanceFromNativeExt and uses no
     * state of this player.
     */
    public int checkDevicePerformanceFromNative(){
        return TortavioEffectPlayer.checkDevicePerformanceFromNativeExt();
    }
}
