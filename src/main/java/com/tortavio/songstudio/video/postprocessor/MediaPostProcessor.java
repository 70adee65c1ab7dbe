/*
 * Exposes a video post-processing engine: its setup, processing, progress, stop and filter
 * operations each pass this instance, a MediaPostProcessor-prefixed method name and the arguments
 * to NativeEngine. Around those calls it provides a decoder Surface over a SurfaceTexture for a
 * caller-given texture id, a GPU capability check, and text and overlay pixel requests answered by
 * a plain TextTextureGenerator. Unlike HybridMediaPostProcessor, it has no frame-available wait,
 * so updateSurfaceImg latches the current image at once. createDecoderSurface must run before
 * destoryDecoderSurface, which uses both fields without a null check.
 */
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
        // Runs on first use of the class, so the library load happens before any method here
        // reaches NativeEngine.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void init() { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.init"); }

    public void processEnd() {

    }

    public void initWithAccompany(String accompany, AudioEffect audioEffect,
                                         int startTime, float accompanyVolume,
                                                float originVolume) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.initWithAccompany", accompany, audioEffect, startTime, accompanyVolume, originVolume); }

    /**
     * Gives back no result; in this class only getMergeProgress and addFilter return an int.
     */
    public void process(String videoPath, String m4aPath,int outputWith,int outpuHeight,int rotate) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.process", videoPath, m4aPath, outputWith, outpuHeight, rotate); }

    public void setRotate(int rotate) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setRotate", rotate); }

    public void setVolume(float volume) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setVolume", volume); }

    public void setRange(float start, float end) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setRange", start, end); }

    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "MediaPostProcessor.getMergeProgress"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.stop"); }

    public void switchPreviewFilter(float faceScale, int audioEffect,
                                     AssetManager assetManager,String filterId, VideoFilterParam filter) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.switchPreviewFilter", faceScale, audioEffect, assetManager, filterId, filter); }

    public boolean detectGPUSurpportEffectFromNative() {
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect();
    }


    protected SurfaceTexture texture;
    protected Surface decoderSurface;

    /**
     * No listener or thread is attached here, so nothing signals when a frame arrives; textureId
     * must name a GL texture the caller has already created.
     */
    protected Surface createDecoderSurface(int textureId) {
        texture = new SurfaceTexture(textureId);
        decoderSurface = new Surface(texture);
        return decoderSurface;
    }

    /**
     * The Surface is released before its SurfaceTexture, and calling this before
     * createDecoderSurface fails on the null fields.
     */
    protected void destoryDecoderSurface(int textureId) {
        decoderSurface.release();
        texture.release();
    }

    /**
     * Latches the newest decoded frame without waiting, so a frame not yet delivered is picked up
     * on a later call; before createDecoderSurface it does nothing.
     */
    protected void updateSurfaceImg(int textureId) {
        if (texture != null){
            texture.updateTexImage();
        }
    }

    /******Filter**********/
    public int addFilter(int postId, int layerIndex, String shaderId) { return com.tortavio.songstudio.NativeEngine.i(this, "MediaPostProcessor.addFilter", postId, layerIndex, shaderId); }
    /**
     * invokeFilterOnReady and the set*ParamValue methods below take an int filter id, and each
     * setter adds a parameter name plus one kind of value (int, 2D or 3D position, string, double,
     * RGBA color or bool), all forwarded unchanged.
     */
    public void invokeFilterOnReady(int filterId) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.invokeFilterOnReady", filterId); }


    public void setFilterIntParamValue(int filterId, String paramName, int value) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterIntParamValue", filterId, paramName, value); }
    public void setFilterPosition2dParamValue(int filterId, String paramName, float x, float y) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterPosition2dParamValue", filterId, paramName, x, y); }
    public void setFilterStringParamValue(int filterId, String paramName, String value) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterStringParamValue", filterId, paramName, value); }
    public void setFilterDoubleParamValue(int filterId, String paramName, double value) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterDoubleParamValue", filterId, paramName, value); }
    public void setFilterposition3dParamValue(int filterId, String paramName, float x0, float y0, float z) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterposition3dParamValue", filterId, paramName, x0, y0, z); }
    public void setFilterColorParamValue(int filterId, String paramName, float r, float g, float b, float a) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterColorParamValue", filterId, paramName, r, g, b, a); }
    public void setFilterBoolParamValue(int filterId, String paramName, boolean value) { com.tortavio.songstudio.NativeEngine.v(this, "MediaPostProcessor.setFilterBoolParamValue", filterId, paramName, value); }


    /**
     * Returns a new default generator on every call; this class has no setName, so no song or nick
     * name overrides apply.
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

        // Passes all arguments unchanged and returns the generator's boolean, handing over the
        // caller's byte array as is.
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

        // Follows the same path as getTextPixelsFromNative, with key passed first to
        // getOverlayPixels.
        return getTextTextureGenerator().getOverlayPixels(key, length, width,
                xOffset, yOffset, motorDirection, movement,
                leading, leftPadding, rightPadding, bottomPadding,
                type, style, hollow, textColor,
                bitmap);
    }
}
