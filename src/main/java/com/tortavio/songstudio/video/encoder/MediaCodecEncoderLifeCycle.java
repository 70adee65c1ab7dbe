package com.tortavio.songstudio.video.encoder;

import android.os.Build;
import android.view.Surface;

/**
 * The renderer's video encoder: it picks FFMPEG, MediaCodec from memory or MediaCodec through a
 * surface, and drives the chosen MediaCodec encoder for it.
 */
public class MediaCodecEncoderLifeCycle {

    /**
     * Chooses the encoding path: FFMPEG, MediaCodec fed by memory copies, or MediaCodec sharing a
     * surface texture. The renderer reads the ordinal.
     */
    public enum EncoderEnum {
        EncoderFFMPEG,
        EncoderMediacodecMemory,
        EncoderMediacodecSurface
    }

    private MediaCodecMemoryEncoder memoryEncoder;
    private MediaCodecSurfaceEncoder surfaceEncoder;

    /** Surface encoding where the server allows hardware encoding (API 18+), memory before that. */
    public EncoderEnum considerUseWhichEncoder() {
        if (!HWEncoderServerBlackListHelper.isHWEncoderAvailable || MediaCodecMemoryEncoder.IsInNotSupportedList()) {
            return EncoderEnum.EncoderFFMPEG;
        }
        return Build.VERSION.SDK_INT >= 18 ? EncoderEnum.EncoderMediacodecSurface : EncoderEnum.EncoderMediacodecMemory;
    }

    public void createMediaCodecSurfaceEncoder(int width, int height, int bitRate, int frameRate, String outputPath) {
        try {
            surfaceEncoder = new MediaCodecSurfaceEncoder(width, height, bitRate, frameRate, outputPath);
        } catch (Exception e) {
            e.printStackTrace();
            surfaceEncoder = null;
        }
    }

    public Surface getEncodeSurface() {
        return surfaceEncoder != null ? surfaceEncoder.getInputSurface() : null;
    }

    public void drainEncodedData() {
        if (surfaceEncoder != null) {
            surfaceEncoder.drainEncoder();
        }
    }

    public void signalInputEnd() {
        if (surfaceEncoder != null) {
            surfaceEncoder.signalInputEnd();
        }
    }

    public void closeMediaCodec() {
        if (surfaceEncoder != null) {
            surfaceEncoder.shutdown();
            surfaceEncoder = null;
        }
    }

    public boolean createVideoEncoder(int width, int height, int bitRate, int frameRate, int iFrameInterval, int colorFormat) {
        memoryEncoder = new MediaCodecMemoryEncoder();
        return memoryEncoder.CreateVideoEncoder(width, height, bitRate, frameRate, iFrameInterval, colorFormat);
    }

    public long videoEncodeFromBuffer(byte[] data, long pts, byte[] output) {
        return memoryEncoder != null ? memoryEncoder.VideoEncodeFromBuffer(data, pts, output) : 0;
    }

    public int getSupportedColorFormat() {
        return memoryEncoder != null ? memoryEncoder.GetSupportedColorFormat() : new MediaCodecMemoryEncoder().GetSupportedColorFormat();
    }

    public boolean isInWrongColorFormatList() {
        return new MediaCodecMemoryEncoder().IsInWrongColorFormatList();
    }

    public void clearUpVideoEncoder() {
        if (memoryEncoder != null) {
            memoryEncoder.ClearUp();
            memoryEncoder = null;
        }
    }
}
