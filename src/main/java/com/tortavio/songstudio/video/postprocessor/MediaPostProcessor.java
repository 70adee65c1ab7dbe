package com.tortavio.songstudio.video.postprocessor;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.player.GPUModelDetector;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

public class MediaPostProcessor extends MediaCodecLifeCycle {

    static {
        // The native library must be loaded before any native method of this class is called.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * Unlike HybridMediaPostProcessor, this class does not call init() itself.
     */
    public native void init();

    public void processEnd() {

    }

    public native void initWithAccompany(String accompany, AudioEffect audioEffect,
                                         int startTime, float accompanyVolume,
                                                float originVolume);

    public native void process(String videoPath, String m4aPath,int outputWith,int outpuHeight,int rotate);

    public native void setRotate(int rotate);

    public native void setVolume(float volume);

    public native void setRange(float start, float end);

    public native int getMergeProgress();

    public native void stop();

    public native void switchPreviewFilter(float faceScale, int audioEffect,
                                     AssetManager assetManager,String filterId, VideoFilterParam filter);

    public boolean detectGPUSurpportEffectFromNative() {
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect();
    }


    protected SurfaceTexture texture;
    protected Surface decoderSurface;

    /**
     * No frame listener is attached here, so updateSurfaceImg cannot wait for a new decoded frame.
     */
    protected Surface createDecoderSurface(int textureId) {
        texture = new SurfaceTexture(textureId);
        decoderSurface = new Surface(texture);
        return decoderSurface;
    }

    protected void destoryDecoderSurface(int textureId) {
        // The Surface is released before the SurfaceTexture it was created from.
        decoderSurface.release();
        texture.release();
    }

    /**
     * This call does not wait. If the decoder has not delivered a new frame, updateTexImage keeps
     * the previous image.
     */
    protected void updateSurfaceImg(int textureId) {
        if (texture != null){
            texture.updateTexImage();
        }
    }

    /******Filter**********/
    public native int addFilter(int postId, int layerIndex, String shaderId);
    public native void invokeFilterOnReady(int filterId);


    /**
     * Each setter addresses one parameter by name on the given filter. There is one setter per
     * value type.
     */
    public native void setFilterIntParamValue(int filterId, String paramName, int value);
    public native void setFilterPosition2dParamValue(int filterId, String paramName, float x, float y);
    public native void setFilterStringParamValue(int filterId, String paramName, String value);
    public native void setFilterDoubleParamValue(int filterId, String paramName, double value);
    public native void setFilterposition3dParamValue(int filterId, String paramName, float x0, float y0, float z);
    public native void setFilterColorParamValue(int filterId, String paramName, float r, float g, float b, float a);
    public native void setFilterBoolParamValue(int filterId, String paramName, boolean value);


    /**
     * A new plain generator is built on every call. Subclasses can override this method to supply
     * their own text.
     */
    protected TextTextureGenerator getTextTextureGenerator(){
        return new TextTextureGenerator();
    }

    public boolean getTextPixelsFromNative(int length, int width,
                                           int xOffset, int yOffset,
                                           int motorDirection, int movement,
                                           int leading, float leftPadding,
                                           float rightPadding, float bottomPadding,
                                           int type, int style,
                                           int hollow, int textColor,
                                           byte[] bitmap){

        return getTextTextureGenerator().getTextPixels(length,  width,
                xOffset,  yOffset, motorDirection, movement,
                leading, leftPadding,  rightPadding,  bottomPadding,
                type, style, hollow, textColor,
                bitmap);

    }



    public boolean getOverlayPixelsFromNative(String key, int length, int width,
                                              int xOffset, int yOffset,
                                              int motorDirection, int movement,
                                              int leading, float leftPadding,
                                              float rightPadding, float bottomPadding,
                                              int type, int style,
                                              int hollow, int textColor,
                                              byte[] bitmap){

        return getTextTextureGenerator().getOverlayPixels(key, length, width,
                xOffset, yOffset, motorDirection, movement,
                leading, leftPadding, rightPadding, bottomPadding,
                type, style, hollow, textColor,
                bitmap);
    }
}
