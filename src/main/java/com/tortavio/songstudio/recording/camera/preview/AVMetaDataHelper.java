/*
 * Holds audio and video encoding settings for subclasses, with plain getters and setters. Every
 * int field stays 0 until it is set. Video width and height have no setters; setEncodeVideoSize
 * fills both together, taking texture or camera dimensions depending on MediaCodec support.
 */
package com.tortavio.songstudio.recording.camera.preview;

/**
 * 保存视频和音频编码的一些配置
 */
public abstract class AVMetaDataHelper {

    /**
     * 音频
     */
    protected int audioSampleRate;
    protected int audioChannels;
    protected int audioBitsDepth;
    protected int audioBitRate;

    /**
     * 视频，宽、高通过setEncodeVideoSize()初始化
     */
    public static final int VIDEO_FPS = 20;//帧率20帧
    /**
     * The VIDEO_FPS constant is never copied here; this field stays 0 until setVideoFrameRate is
     * called.
     */
    protected int videoFrameRate;
    protected int videoWidth;
    protected int videoHeight;
    protected int videoBitRate;

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public int getAudioBitsDepth() {
        return audioBitsDepth;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }



    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setAudioBitsDepth(int audioDepth) {
        this.audioBitsDepth = audioDepth;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setEncodeVideoSize(CameraConfigInfo cameraConfigInfo) {
        // With MediaCodec, the encoded size follows the texture dimensions; without it, the size
        // follows the camera's capture dimensions.
        if (CodecPolicyHelper.getInstance().IsSupportMediaCodec())
        {
            this.videoWidth = cameraConfigInfo.getTextureWidth();
            this.videoHeight = cameraConfigInfo.getTextureHeight();
        } else
        {
            this.videoWidth = cameraConfigInfo.getCameraWidth();
            this.videoHeight = cameraConfigInfo.getCameraHeight();
        }
    }


}
