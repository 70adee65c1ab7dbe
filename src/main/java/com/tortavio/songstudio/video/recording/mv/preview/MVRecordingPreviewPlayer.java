/*
 * Drives a music-video recording preview. Each public init method resolves the preview filter,
 * stores the mute-check listener and the init callback, starts a one-time background check of the
 * recorded vocal file, and then passes fixed buffer settings, the surface and the filter asset
 * path to a native prepare call. Playback controls, filter switches and chorus-track edits are
 * forwarded to NativeEngine along with this instance and a method key string.
 * onInitializedFromNative forwards a status to the stored OnInitializedCallback, while the other
 * callback-style methods only log. The stopPlay overloads run stop only on their first call for an
 * instance.
 */
package com.tortavio.songstudio.video.recording.mv.preview;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.record.mutedetector.OnCheckAudioMuteListener;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.decoder.MediaCodecDecoderLifeCycle;
import com.tortavio.songstudio.video.player.TortavioEffectPlayer;
import com.tortavio.songstudio.video.player.OnInitializedCallback;
import com.tortavio.songstudio.video.player.OnStoppedCallback;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

import java.io.File;
import java.util.List;

public class MVRecordingPreviewPlayer extends MediaCodecDecoderLifeCycle {
    private static final String TAG = "player";
    /**
     * Set by each private init method and read again on the check thread, so
     * removeCheckAudioMuteListener can silence a check that is still running.
     */
    OnCheckAudioMuteListener onCheckFileListener;
    private OnInitializedCallback initializedCallback;
    /**
     * Flips to true on the first detectRecordMute that gets past its guard and is never reset
     * here, so a second init call on the same instance does not check the audio file again.
     */
    private boolean isAudioFileChecked = false;
    /**
     * Shared guard for both stopPlay overloads; once it is true, neither overload calls stop
     * again.
     */
    boolean hasDestroyed = false;
    /**
     * Becomes true only through setMagicPlaySing and is read only by the private
     * initPlaySingPreviewPlayer, so setMagicPlaySing must be called before
     * initPlaySingPreviewPlayer to have any effect.
     */
    protected boolean isMagicPlaySing = false;
    protected SavingLyricChordInfo savingLyricChordInfo = null;
    static {
        // Runs once when the class is initialized, so it runs before any constructor or method of
        // this class.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * Checks the recording at audioPath without blocking the caller and reports the result through
     * onCheckFileListener's onSuccess or onFail, which both run on the new thread.
     */
    private void detectRecordMute(final String audioPath) {
        // 录音文件只在后台线程中检测一次
        if (isAudioFileChecked || onCheckFileListener == null) {
            // If there is no listener, the method also leaves isAudioFileChecked false, so a later
            // init call that supplies a listener can still run the check.
            return;
        }
        isAudioFileChecked = true;
        Thread check = new Thread() {
            public void run() {
                boolean isOK = false;
                File file = new File(audioPath);
                // A missing file skips checkAudioFile and leaves isOK false, so the listener
                // receives onFail.
                if (file.exists()) {
                    isOK = checkAudioFile(audioPath);
                }

                // The field is read again after the possibly slow check, and the local copy keeps
                // the null test and the later call on the same object even if the field is cleared
                // in between.
                final OnCheckAudioMuteListener listener = onCheckFileListener;
                if (listener == null) {
                    return;
                }
                if (isOK) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        };
        check.start();
    }

    /**
     * Converts the boolean into the callback enum, so true gives CONNECT_SUCESS and false gives
     * CONNECT_FAILED. Nothing happens if removeInitializedCallback has cleared the callback.
     */
    public void onInitializedFromNative(boolean status) {
        if (initializedCallback != null) {
            OnInitializedCallback.OnInitialStatus iStatus;
            if (status) {
                iStatus = OnInitializedCallback.OnInitialStatus.CONNECT_SUCESS;
            } else {
                iStatus = OnInitializedCallback.OnInitialStatus.CONNECT_FAILED;
            }
            initializedCallback.onInitialized(iStatus);
        }

    }


    /**
     * The filter type is read before the quick-save override. With PREVIEW_COOL and quick-save
     * mode on, vParam changes to PREVIEW_ORIGIN, but the COOL value and "filter/cool.acv" are
     * still passed on.
     */
    public void initCommonPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float audioVolumn, VideoFilterParam vParam, final AssetManager assetManager, boolean isUseCache){
        PreviewFilterType filterType = vParam.getFilterType();
        if (CodecPolicyHelper.getInstance().getIsSupportQuickSaveMode()) {
            //快速保存模式下，选择原图
            vParam.setFilterType(PreviewFilterType.PREVIEW_ORIGIN);
        }
        String filterFileName = getPreviewFilterFileName(filterType);
        // The literals fill, by position, predictH264Buffersize ({-1,-1,-1}), avCodecQueueLength
        // (3), hardwareVideoDecoderMaxBufferCacheSize (50 * 1024 = 51200) and the low and high
        // audio cache ratios (0.3 and 0.5). All three public init methods pass the same values.
        initCommonPreviewPlayer(spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, previewSurface, width, height, initializedCallback, new int[]{-1, -1, -1}, 3, 50 * 1024, 0.3f, 0.5f, onCheckFileListener, audioIndex, audioVolumn, filterType.getValue(), assetManager, filterFileName, vParam,isUseCache);
    }

    /**
     * Same filter handling as initCommonPreviewPlayer, but it takes a chorus track list instead of
     * isUseCache and leads to the play-sing prepare path.
     */
    public void initPlaySingPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float audioVolumn, VideoFilterParam vParam, final AssetManager assetManager, List<PlaySingChorusTrack> chorusTracks){
        PreviewFilterType filterType = vParam.getFilterType();
        if(CodecPolicyHelper.getInstance().getIsSupportQuickSaveMode()){
            //快速保存模式下，选择原图
            vParam.setFilterType(PreviewFilterType.PREVIEW_ORIGIN);
        }
        String filterFileName = getPreviewFilterFileName(filterType);
        initPlaySingPreviewPlayer(spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, previewSurface, width, height, initializedCallback, new int[]{-1, -1, -1}, 3, 50 * 1024, 0.3f, 0.5f, onCheckFileListener, audioIndex, audioVolumn, filterType.getValue(), assetManager, filterFileName, vParam, chorusTracks);
    }

    /**
     * Variant without an accompaniment path. Only originalPath is passed, and it is both the file
     * checked for mute and the audio used for the preview.
     */
    public void initUnAccomPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float audioVolumn, VideoFilterParam vParam, final AssetManager assetManager,boolean isUseCache){
        PreviewFilterType filterType = vParam.getFilterType();
        if (CodecPolicyHelper.getInstance().getIsSupportQuickSaveMode()) {
            //快速保存模式下，选择原图
            vParam.setFilterType(PreviewFilterType.PREVIEW_ORIGIN);
        }
        String filterFileName = getPreviewFilterFileName(filterType);
        initUnAccomPreviewPlayer(spreadScorePanelHeight, audioEffect,originalPath, previewSurface, width, height, initializedCallback, new int[]{-1, -1, -1}, 3, 50 * 1024, 0.3f, 0.5f, onCheckFileListener, audioIndex, audioVolumn, filterType.getValue(), assetManager, filterFileName, vParam,isUseCache);
    }

    private void initCommonPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float mAudioVolumn, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam,boolean isUseCache) {
        // All three private init methods follow the same order: set MediaCodec use, store the
        // listener and callback, start the mute check, and only then call the native prepare.
        setUseMediaCodec(true);
        //先检测录音文件
        this.onCheckFileListener = onCheckFileListener;
        this.initializedCallback = initializedCallback;
        // The listener field must be assigned first, because detectRecordMute returns early when
        // it is null.
        detectRecordMute(originalPath);

	    // 初始化预览播放器
        prepareCommonPreviewPlayer(spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, CodecPolicyHelper.getInstance().IsSupportMediaCodec(), mAudioVolumn, previewFilterValue, assetManager, acvFileName, vParam,isUseCache);

    }

    private void initPlaySingPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float mAudioVolumn, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam, List<PlaySingChorusTrack> chorusTracks) {
        setUseMediaCodec(true);
        //先检测录音文件
        this.onCheckFileListener = onCheckFileListener;
        this.initializedCallback = initializedCallback;
        detectRecordMute(originalPath);

        // The variable holds CodecPolicyHelper's IsSupportMediaCodec result and is passed as the
        // enableMediaCodec argument, the same value the other two init paths compute inline.
        boolean isUseSoftDecode = CodecPolicyHelper.getInstance().IsSupportMediaCodec();
        // 激活Magic唱功能
        if(isMagicPlaySing){
            // Sends the stored lyric and chord info to native as fastjson text before preparing.
            // DisableCircularReferenceDetect makes repeated object references serialize in full
            // instead of as "$ref" markers.
            this.useMagicPlaySing(JSON.toJSONString(savingLyricChordInfo, SerializerFeature.DisableCircularReferenceDetect));
        }
	    // 初始化预览播放器
        preparePlaySingPreviewPlayer(spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, isUseSoftDecode, mAudioVolumn, previewFilterValue, assetManager, acvFileName, vParam, chorusTracks);

    }

    private void initUnAccomPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String originalPath, Surface previewSurface, int width, int height, OnInitializedCallback initializedCallback, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, OnCheckAudioMuteListener onCheckFileListener, int audioIndex, float mAudioVolumn, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam,boolean isUseCache) {
        setUseMediaCodec(true);
        //先检测录音文件
        this.onCheckFileListener = onCheckFileListener;
        this.initializedCallback = initializedCallback;
        detectRecordMute(originalPath);
	    // 初始化预览播放器
        prepareUnAccomPreviewPlayer(spreadScorePanelHeight, audioEffect, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, CodecPolicyHelper.getInstance().IsSupportMediaCodec(), mAudioVolumn, previewFilterValue, assetManager, acvFileName, vParam,isUseCache);
    }

    /**
     * Only stores the flag and the data. They are used at the next initPlaySingPreviewPlayer call.
     */
    public void setMagicPlaySing(SavingLyricChordInfo lyricChordInfo){
        this.isMagicPlaySing = true;
        this.savingLyricChordInfo = lyricChordInfo;
    }

    /**
     * Returns at once. stop and then callback.onStopped run on a new thread, and the callback is
     * never invoked when an earlier stopPlay has already run.
     */
    public void stopPlay(final OnStoppedCallback callback) {
        Log.i(TAG,"devuser debug java stopPlay Async ");
        if (hasDestroyed) {
            return ;
        }
        // The flag is set before the thread starts, so a second call made while the first stop is
        // still running returns without starting another.
        hasDestroyed = true;
        Thread thread = new Thread(){
            public void run() {
                MVRecordingPreviewPlayer.this.stop();
                if(callback!=null){
                    callback.onStopped();
                }
            };

        };
        thread.start();
    }

    /**
     * Blocking version of stopPlay. It shares the hasDestroyed guard with the async overload, so
     * whichever runs first is the only one that calls stop.
     */
    public void stopPlay() {
        Log.i(TAG,"devuser debug java stopPlay ");
        if (hasDestroyed) {
            return ;
        }
        hasDestroyed = true;
        this.stop();
    }

    /**
     * Maps a filter type to its asset path under "filter/". For example, PREVIEW_SEPIA gives
     * "filter/lake_water_filter.acv", while PREVIEW_ORIGIN and any type with no case here give "".
     */
    private String getPreviewFilterFileName(PreviewFilterType filterType){
        String acvFileName = "";
        switch (filterType){
            case PREVIEW_BLUECRYSTAL:
                acvFileName = "filter/blue_crystal_filter.acv";
                break;
            case PREVIEW_COOL:
                acvFileName = "filter/cool.acv";
                break;
            case PREVIEW_ELEGANT:
                acvFileName = "filter/elegant.acv";
                break;
            case PREVIEW_SEPIA:
                acvFileName = "filter/lake_water_filter.acv";
                break;
            case PREVIEW_JAPANESE:
                acvFileName = "filter/japanese_filter.acv";
                break;
            case PREVIEW_ORIGIN:
                acvFileName = "";
                break;
        }
        return acvFileName;
    }

    /**
     * Applies a filter chosen at runtime through the private native switchPreviewFilter. The asset
     * mapping is the same as in getPreviewFilterFileName, but unlike the init methods there is no
     * quick-save override here.
     */
    public void switchPreviewFilter(VideoFilterParam vParam, AssetManager assetManager) {
        PreviewFilterType filterType = vParam.getFilterType();
        String acvFileName = null;
        switch (filterType){
            case PREVIEW_BLUECRYSTAL:
                acvFileName = "filter/blue_crystal_filter.acv";
                switchPreviewFilter(filterType.getValue(), assetManager, acvFileName,vParam);
                break;
            case PREVIEW_COOL:
                acvFileName = "filter/cool.acv";
                switchPreviewFilter(filterType.getValue(), assetManager, acvFileName,vParam);
                break;
            case PREVIEW_ELEGANT:
                acvFileName = "filter/elegant.acv";
                switchPreviewFilter(filterType.getValue(), assetManager, acvFileName,vParam);
                break;
            case PREVIEW_SEPIA:
                acvFileName = "filter/lake_water_filter.acv";
                switchPreviewFilter(filterType.getValue(), assetManager, acvFileName,vParam);
                break;
            case PREVIEW_JAPANESE:
                acvFileName = "filter/japanese_filter.acv";
                switchPreviewFilter(filterType.getValue(), assetManager, acvFileName,vParam);
                break;
            default:
                // Any type without a case, PREVIEW_ORIGIN included, passes "" as the asset path.
                switchPreviewFilter(filterType.getValue(), assetManager, "",vParam);
                break;
        }
    }

    /**
     * Takes effect even during a running check, because the check thread reads the field again
     * before it reports.
     */
    public void removeCheckAudioMuteListener(){
        onCheckFileListener = null;
    }

    public void removeInitializedCallback(){
        initializedCallback = null;
    }

    /**
     * Delegates to the static native check in TortavioEffectPlayer; this instance's state is not
     * used.
     */
    public int checkDevicePerformanceFromNative() {
        return TortavioEffectPlayer.checkDevicePerformanceFromNativeExt();
    }

    /**
     * Builds a new TextTextureGenerator on each call and returns its bitmap for the given width,
     * text, font bytes and size.
     */
    public Bitmap getTextVecPixelsFromNative(int width, String text,byte[] fontBytes, int fontSize) {
        return new TextTextureGenerator().getTextVecPixels(width,text,fontBytes,fontSize);
    }

    /**
     * Only logs the reported size and length, and rotation is not logged.
     */
    public void viewStreamMetaCallback(int width, int height, float length,int rotation) {
        Log.i(TAG,"width is : " + width + ";height is : " + height + ";duration is : " + length);
    }

    /**
     * This method and the three that follow only write a log line, with no UI or state change.
     */
    public void showLoadingDialog() {
        Log.i(TAG,"showLoadingDialog...");
    }

    public void hideLoadingDialog() {
        Log.i(TAG,"hideLoadingDialog...");
    }

    public void videoDecodeException() {
        Log.i(TAG,"videoDecodeException...");
    }

    public void onCompletion() {
        Log.i(TAG,"onCompletion...");
    }

    /**
     * Called on the background thread from detectRecordMute, and only when the file exists. The
     * result picks onSuccess or onFail.
     */
    public boolean checkAudioFile(String originalPath) { return com.tortavio.songstudio.NativeEngine.z(this, "MVRecordingPreviewPlayer.checkAudioFile", originalPath); }

    /**
     * Reached only from the private initCommonPreviewPlayer, after the listener, the callback and
     * the mute check have been set up.
     */
    private boolean prepareCommonPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, int width, int height, Surface previewSurface, int audioIndex, boolean enableMediaCodec, float audioVolume, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam,boolean isUseCache) { return com.tortavio.songstudio.NativeEngine.z(this, "MVRecordingPreviewPlayer.prepareCommonPreviewPlayer", spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, enableMediaCodec, audioVolume, previewFilterValue, assetManager, acvFileName, vParam, isUseCache); }

    /**
     * Reached only from the private initPlaySingPreviewPlayer, after any useMagicPlaySing call.
     */
    private boolean preparePlaySingPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String accompanyPath, String originalPath, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, int width, int height, Surface previewSurface, int audioIndex, boolean enableMediaCodec, float audioVolume, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam, List<PlaySingChorusTrack> chorusTracks) { return com.tortavio.songstudio.NativeEngine.z(this, "MVRecordingPreviewPlayer.preparePlaySingPreviewPlayer", spreadScorePanelHeight, audioEffect, accompanyPath, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, enableMediaCodec, audioVolume, previewFilterValue, assetManager, acvFileName, vParam, chorusTracks); }

    private boolean prepareUnAccomPreviewPlayer(int spreadScorePanelHeight, AudioEffect audioEffect, String originalPath, final int[] predictH264Buffersize, final int avCodecQueueLength, final int hardwareVideoDecoderMaxBufferCacheSize, final float hardwareAudioDecodeCacheBufferLowThresoldRatio, final float hardwareAudioDecodeCacheBufferHightThresoldRatio, int width, int height, Surface previewSurface, int audioIndex, boolean enableMediaCodec, float audioVolume, int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam,boolean isUseCache) { return com.tortavio.songstudio.NativeEngine.z(this, "MVRecordingPreviewPlayer.prepareUnAccomPreviewPlayer", spreadScorePanelHeight, audioEffect, originalPath, predictH264Buffersize, avCodecQueueLength, hardwareVideoDecoderMaxBufferCacheSize, hardwareAudioDecodeCacheBufferLowThresoldRatio, hardwareAudioDecodeCacheBufferHightThresoldRatio, width, height, previewSurface, audioIndex, enableMediaCodec, audioVolume, previewFilterValue, assetManager, acvFileName, vParam, isUseCache); }

    /**
     * Called by initPlaySingPreviewPlayer with the JSON text when setMagicPlaySing was used, and
     * can also be called directly with lyric text.
     */
    public void useMagicPlaySing(String saveLyricInfo) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.useMagicPlaySing", saveLyricInfo); }

    /**
     * This method and the update and remove methods below forward one PlaySingChorusTrack each,
     * separate from the initial list given to initPlaySingPreviewPlayer.
     */
    public void addPlaySingChorusTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.addPlaySingChorusTrack", track); }

    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.updatePlaySingChorusTrack", track); }

    public void removePlaySingChorusTrack(PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.removePlaySingChorusTrack", track); }

    public void play() { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.play"); }

    /**
     * Called by both stopPlay overloads. A direct call skips the hasDestroyed guard and does not
     * set it.
     */
    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.stop"); }

    public void pause() { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.pause"); }

    public void resetRenderSize(int x, int y, int width, int height) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.resetRenderSize", x, y, width, height); }

    public void onSurfaceCreated(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.onSurfaceCreated", surface); }

    public void onSurfaceDestroyed(Surface surface) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.onSurfaceDestroyed", surface); }

    /**
     * Returns the float that the NativeEngine call produces, as does getBufferedProgress.
     */
    public float getPlayProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "MVRecordingPreviewPlayer.getPlayProgress"); }

    /**
     * Takes a float progress, the same type getPlayProgress returns.
     */
    public void seekToPosition(float progress) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.seekToPosition", progress); }

    public void setAudioEffect(int effectType, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.setAudioEffect", effectType, audioEffect); }

    public float getBufferedProgress() { return com.tortavio.songstudio.NativeEngine.f(this, "MVRecordingPreviewPlayer.getBufferedProgress"); }

    /**
     * Target of the public switchPreviewFilter, which supplies the type value and the asset path.
     */
    private void switchPreviewFilter(int previewFilterValue, AssetManager assetManager, String acvFileName, VideoFilterParam vParam) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.switchPreviewFilter", previewFilterValue, assetManager, acvFileName, vParam); }

    /**
     * Forwards a float time offset for the audio track together with this instance.
     */
    public void moveAudioTrack(float deltaTime) { com.tortavio.songstudio.NativeEngine.v(this, "MVRecordingPreviewPlayer.moveAudioTrack", deltaTime); }
}
