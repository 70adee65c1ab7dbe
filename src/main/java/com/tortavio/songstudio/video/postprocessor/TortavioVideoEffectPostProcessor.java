package com.tortavio.songstudio.video.postprocessor;

import android.content.res.AssetManager;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.player.GPUModelDetector;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

/**
 * Every native method below needs the songstudio library, which the static block loads when the
 * class is first initialized.
 */
public class TortavioVideoEffectPostProcessor extends MediaCodecLifeCycle {
    static {
        // Runs once per class load, before any native method can be called; without it each native
        // call fails with UnsatisfiedLinkError.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * 初始化不带视频的VideoEffectProcessor对象
     * @param accompanyPath
     * @param audioEffect
     * @param channels 伴奏的channels
     * @param wavVolume 伴奏音量
     * @param aacVolume 人声音量
     */
    public void initWithAccompany(String accompanyPath, AudioEffect audioEffect, int channels, float wavVolume, float aacVolume) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.initWithAccompany", accompanyPath, audioEffect, channels, wavVolume, aacVolume); }

    /**
     * 合成进度；0~100
     * @return
     */
    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "TortavioVideoEffectPostProcessor.getMergeProgress"); }

    public void process(String inputFilePath, String outputFilePath,
                                      int rotate, int sourceRate, int bitRate) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.process", inputFilePath, outputFilePath, rotate, sourceRate, bitRate); }

    public void applyFaceDetection(String faceModel) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.applyFaceDetection", faceModel); }

    public void setVolume(float musicVolume) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setVolume", musicVolume); }

    public void setRotate(int rotate) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setRotate", rotate); }

    public void setRange(float start, float end) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setRange", start, end); }

    public void setTimeEffect(int type, int value) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setTimeEffect", type, value); }

    public void init() { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.init"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.stop"); }


    //-------------------------filter，用于视频合成-----------------------------
    /**
     * OpenGL滤镜处理时，获取视频帧进行滤镜处理前调用
     *
     * @param i
     */
    public void invokeFilterOnReady(int i) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.invokeFilterOnReady", i); }
    /**
     * OpenGL滤镜参数配置，Int
     * @param type 滤镜类型
     * @param value 滤镜值
     * @return 滤镜Id
     */
    public int addFilter(int maxFrameNum, int type, String value) { return com.tortavio.songstudio.NativeEngine.i(this, "TortavioVideoEffectPostProcessor.addFilter", maxFrameNum, type, value); }
    /**
     * OpenGL滤镜参数配置，Int
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterIntParamValue(int filterId, String name, int value) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterIntParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Double
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterDoubleParamValue(int filterId, String name, double value) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterDoubleParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Bool
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterBoolParamValue(int filterId, String name, boolean value) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterBoolParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，String
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterStringParamValue(int filterId, String name, String value) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterStringParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Float
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param x 参数
     * @param y 参数
     */
    public void setFilterPosition2dParamValue(int filterId, String name,float x, float y) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterPosition2dParamValue", filterId, name, x, y); }
    /**
     * OpenGL滤镜参数配置，Float
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param x 参数
     * @param y 参数
     * @param z 参数
     */
    public void setFilterposition3dParamValue(int filterId, String name,float x, float y, float z) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterposition3dParamValue", filterId, name, x, y, z); }
    /**
     * OpenGL滤镜参数配置，Float
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param red 参数
     * @param green 参数
     * @param blue 参数
     * @param alpha 参数
     */
    public void setFilterColorParamValue(int filterId, String name,float red, float green, float blue, float alpha) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.setFilterColorParamValue", filterId, name, red, green, blue, alpha); }
    /**
     * 视频转场和滤镜添加
     * @param startNum 开始转场的视频帧数
     * @param durationNum 转场持续的的视频帧数
     * @param transtinoType 转场类型
     * @param effectFile 转场资源文件路径
     * @return
     */
    public boolean addVideoTransition(int startNum, int durationNum, int transtinoType, String effectFile) { return com.tortavio.songstudio.NativeEngine.z(this, "TortavioVideoEffectPostProcessor.addVideoTransition", startNum, durationNum, transtinoType, effectFile); }
    public void switchPreviewFilter(float startTime, int startNum, AssetManager pAssetManager, String shaderId, VideoFilterParam param) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.switchPreviewFilter", startTime, startNum, pAssetManager, shaderId, param); }
    public void applyTheme(String eyeCaptureResPath, String AEShaderPath) { com.tortavio.songstudio.NativeEngine.v(this, "TortavioVideoEffectPostProcessor.applyTheme", eyeCaptureResPath, AEShaderPath); }
    //------------end filter，用于视频合成---------

    protected TextTextureGenerator getTextTextureGenerator() {
        // A new generator is built on every call, so no state carries over between texture
        // requests; it is protected so a subclass can supply its own generator.
        return new TextTextureGenerator();
    }

    /**
     * 根据GPU类型判断
     * @return
     */
    public boolean detectGPUSurpportEffectFromNative() {
        // The answer comes from the shared GPUModelDetector singleton, not from the native layer.
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect();
    }

    /**
     * 获得文字的像素矩阵，构造文字纹理（支持阴影效果）
     *
     * @param textureWidth
     * @param textureHeight
     * @param fontOffsetX
     * @param fontOffsetY
     * @param boundaryWidth
     * @param boundaryHeight
     * @param textColor
     * @param shadowDx
     * @param shadowDy
     * @param shadowRadius
     * @param shadowColor
     * @param typeFaceSize
     * @param textStyle
     * @param fontIndex
     * @param pixels
     * @return
     */
    public boolean getTextPixelsFromNative(int textureWidth, int textureHeight,
                                           int fontOffsetX, int fontOffsetY,
                                           int boundaryWidth, int boundaryHeight,
                                           int textColor,
                                           float shadowRadius, float shadowDx, float shadowDy,
                                           int shadowColor,
                                           int typeFaceSize, int textStyle, int fontIndex,
                                           byte[] pixels) {
        // Arguments are forwarded in declaration order. shadowRadius comes before shadowDx and
        // shadowDy, which differs from the Javadoc order, so callers must follow the signature.
        return getTextTextureGenerator().getTextPixels(textureWidth, textureHeight,
                fontOffsetX,
                fontOffsetY,
                boundaryWidth,
                boundaryHeight,
                textColor,
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor,
                typeFaceSize, textStyle, fontIndex, pixels);
    }

    /**
     * 获得图片文字的像素矩阵，构造文字纹理（支持阴影效果）
     *
     * @param imageWidth
     * @param imageHeight
     * @param imgOffsetX
     * @param imgOffsetY
     * @param boundaryWidth
     * @param boundaryHeight
     * @param alpha
     * @param PaddingLeft
     * @param PaddingTop
     * @param PaddingRight
     * @param PaddingBottom
     * @param pixels         @return
     */
    public boolean getOverlayPixelsFromNative(String imagePath, int imageWidth, int imageHeight,
                                              int imgOffsetX, int imgOffsetY,
                                              int boundaryWidth, int boundaryHeight,
                                              int alpha,
                                              float dx, float dy, float e,
                                              int PaddingLeft, int PaddingTop, int PaddingRight, int PaddingBottom,
                                              byte[] pixels) {
        // All arguments, including dx, dy and e, are forwarded unchanged, and the generator's
        // boolean result is returned as is.
        return
                getTextTextureGenerator().getOverlayPixels(imagePath, imageWidth, imageHeight,
                        imgOffsetX,
                        imgOffsetY,
                        boundaryWidth,
                        boundaryHeight,
                        alpha,
                        dx,
                        dy,
                        e,
                        PaddingLeft,
                        PaddingTop,
                        PaddingRight,
                        PaddingBottom,
                        pixels);
    }

} // class TortavioVideoEffectPostProcessor
