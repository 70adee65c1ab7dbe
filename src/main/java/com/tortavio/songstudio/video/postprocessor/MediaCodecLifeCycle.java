/*
 * Wraps one decoder helper and one encoder helper behind a flat set of instance methods, each
 * forwarding its arguments to exactly one of the two. Results come back unchanged, except the
 * encoder choice, which is turned into an int. The class keeps no state beyond the two helpers, so
 * any call order or lifetime rules are those of the helper classes.
 */
package com.tortavio.songstudio.video.postprocessor;

import android.view.Surface;

import com.tortavio.songstudio.video.decoder.MediaCodecDecoderLifeCycle;
import com.tortavio.songstudio.video.encoder.MediaCodecEncoderLifeCycle;

public class MediaCodecLifeCycle {

    /**
     * Both helpers are created with the object and never replaced here; being protected, they are
     * the same instances a subclass works with.
     */
    protected MediaCodecDecoderLifeCycle decoderLifeCycle = new MediaCodecDecoderLifeCycle();
    protected MediaCodecEncoderLifeCycle encoderLifeCycle = new MediaCodecEncoderLifeCycle();

    public MediaCodecLifeCycle(){
    }

    public  void cleanupDecoderFromNative(){
        decoderLifeCycle.cleanupDecoderFromNative();
    }
    public  void clearUpVideoEncoderFromNative(){
        encoderLifeCycle.clearUpVideoEncoder();
    }

    public  int considerUseWhichEncoderFromNative(){
        // Returns the enum constant's position, not the constant, so whoever reads the int must
        // number the choices in the enum's declaration order; reordering that enum changes the
        // value returned.
        return encoderLifeCycle.considerUseWhichEncoder().ordinal();
    }

    /**
     * The output path comes first here but is passed last to the helper, while the other arguments
     * keep their order.
     */
    public  void createMediaCodecSurfaceEncoderFromNative(final  String ouptutPath, final int width, final int height, final  int bitRate, final int frameRate){
        encoderLifeCycle.createMediaCodecSurfaceEncoder(width, height, bitRate, frameRate, ouptutPath);
    }

    public  boolean createVideoDecoderFromNative(final int width, final int height, final int colorFormat,
                                                  final byte[] sps, final int spsLen, final byte[] pps, final int ppsLen){
        return decoderLifeCycle.createVideoDecoderFromNative(width, height, colorFormat, sps, spsLen, pps, ppsLen);
    }

    public  boolean createVideoEncoderFromNative(final int width, final int height, final int bitRate, final int frameRate, int IFrameInterval, final  int colorFormat){
        return  encoderLifeCycle.createVideoEncoder(width, height, bitRate, frameRate,IFrameInterval, colorFormat );
    }

    public int decodeFrameFromNative(byte[] data, int len, long pts){
        return decoderLifeCycle.decodeFrameFromNative(data, len, pts);
    }

    public  void drainEncodedDataCalledFromNative(){
        encoderLifeCycle.drainEncodedData();
    }

    public  void flushMediaCodecBuffersFromNative(){
        decoderLifeCycle.flushMediaCodecBuffersFromNative();
    }

    public Surface getEncodeSurfaceFromNative(){
        return encoderLifeCycle.getEncodeSurface();
    }

    public int getMediaCodecSupportedColorFormatFromNative() {
        return encoderLifeCycle.getSupportedColorFormat();
    }

    public  long getTimestampOfCurTexFrameFromNative(){
        return decoderLifeCycle.getTimestampOfCurTexFrameFromNative();
    }

    public boolean isHWCodecAvaliableFromNative() {
        return decoderLifeCycle.isHWCodecAvaliableFromNative();
    }

    public boolean isInWrongColorFormatListFormatFromNative() {
        return encoderLifeCycle.isInWrongColorFormatList();
    }

    public   void setUseMediaCodecDecoder(final boolean use){
       decoderLifeCycle.setUseMediaCodec(use);
    }

    public  void  signalInputEndFromNative(){
        encoderLifeCycle.signalInputEnd();
    }

    public  long updateTexImageFromNative(){
        return decoderLifeCycle.updateTexImageFromNative();
    }

    /**
     * The long result is whatever the encoder helper returns for this frame and is not checked
     * here.
     */
    public  long videoEncodeFromBufferFromNative(final byte[] data, final  long pts, byte[] sei){
        return encoderLifeCycle.videoEncodeFromBuffer(data,pts,sei);
    }

    /**
     * Only the encoder helper is closed here; the decoder is released separately through
     * cleanupDecoderFromNative.
     */
    public  void closeMediaCodecCalledFromNative(){
        encoderLifeCycle.closeMediaCodec();
    }


}
