/*
 * MvRecordingPostProcessor configures and runs audio mixing and MV merging, and nearly every
 * public method does so by passing this instance, a "Class.method" key and its arguments to
 * NativeEngine. Callers set up audio through one of the init methods and add filters, transitions
 * or themes through the filter methods. They then start a merge with process and read progress
 * from getMergeProgress. The only Java-side work is serializing lyric/chord info to JSON and
 * drawing text or an image overlay into caller-supplied byte arrays of ARGB_8888 pixels, 4 bytes
 * per pixel.
 */
package com.tortavio.songstudio.video.postprocessor;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

/**
 * 混声和MV合成，图片/文字/滤镜背景由shader处理
 */
public class MvRecordingPostProcessor extends MediaCodecLifeCycle {
    static {
        //初始化步骤
        SongstudioInitor.loadSongstudioLibrary();
    }
    /**
     * Only setMagicPlaySing sets this flag to true, and nothing in this class clears it.
     */
    protected boolean isMagicPlaySing=false;
    /**
     * Passes the effect, apm settings and both volumes to NativeEngine.v under this method's key;
     * the music and microphone levels are separate inputs to the mix.
     */
    public void initAccompaniedPostProcessor(AudioEffect audioEffect,
                                                    int apmType,
                                                    String apmTaskName,
                                                    float musicVolume,
                                                    float microphoneVolume) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.initAccompaniedPostProcessor", audioEffect, apmType, apmTaskName, musicVolume, microphoneVolume); }

    /**
     * Takes a single volume in place of the music/microphone pair used by the accompanied variant.
     */
    public void initUnaccompaniedPostProcessor(AudioEffect audioEffect, int apmType, float volume) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.initUnaccompaniedPostProcessor", audioEffect, apmType, volume); }


    /**
     * Sets the flag first, then hands the serialized info to useMagicPlaySing, so the flag is true
     * even if the later call fails.
     */
    public void setMagicPlaySing(SavingLyricChordInfo lyricChordInfo){
        isMagicPlaySing=true;
        // With DisableCircularReferenceDetect, fastjson writes a repeated object in full each time
        // instead of as a "$ref" marker, so the JSON consumer only sees plain nested objects.
        String infoString= JSON.toJSONString(lyricChordInfo,
                SerializerFeature.DisableCircularReferenceDetect);
        useMagicPlaySing(infoString);
    }
    /**
     * Receives the JSON text built by setMagicPlaySing and forwards it unchanged to
     * NativeEngine.v.
     */
    public void useMagicPlaySing(String infoJsonString) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.useMagicPlaySing", infoJsonString); }
    /**
     * Forwards the path, effect and the two numeric arguments to NativeEngine.v under this
     * method's key.
     */
    public void initLenovoPostProcessor(String lenovoPath, AudioEffect audioEffect, int i, float v) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.initLenovoPostProcessor", lenovoPath, audioEffect, i, v); }

    /**
     * 合成进度；0~100
     * @return
     */
    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "MvRecordingPostProcessor.getMergeProgress"); }

    /**
     * Forwards the input and output paths, rotation, source rate and bit rate to NativeEngine.v;
     * getMergeProgress is the way to observe how far this run has gone.
     */
    public void process(String inputFilePath, String outputFilePath,
                               int rotate, int sourceRate, int bitRate) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.process", inputFilePath, outputFilePath, rotate, sourceRate, bitRate); }
    //-------------------------filter，用于视频合成-----------------------------
    /**
     * OpenGL滤镜处理时，获取视频帧进行滤镜处理前调用
     *
     * @param i
     */
    public void invokeFilterOnReady(int i) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.invokeFilterOnReady", i); }
    /**
     * OpenGL滤镜参数配置，Int
     * @param type 滤镜类型
     * @param value 滤镜值
     * @return 滤镜Id
     */
    public int addFilter(int maxFrameNum, int type, String value) { return com.tortavio.songstudio.NativeEngine.i(this, "MvRecordingPostProcessor.addFilter", maxFrameNum, type, value); }

    /**
     * OpenGL滤镜参数配置，
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterIntParamValue(int filterId, String name, int value) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterIntParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Double
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterDoubleParamValue(int filterId, String name, double value) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterDoubleParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Bool
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterBoolParamValue(int filterId, String name, boolean value) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterBoolParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，String
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param value 参数
     */
    public void setFilterStringParamValue(int filterId, String name, String value) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterStringParamValue", filterId, name, value); }
    /**
     * OpenGL滤镜参数配置，Float
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param x 参数
     * @param y 参数
     */
    public void setFilterPosition2dParamValue(int filterId, String name,float x, float y) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterPosition2dParamValue", filterId, name, x, y); }
    /**
     * OpenGL滤镜参数配置，Float
     *
     * @param filterId    滤镜Id
     * @param name 参数名
     * @param x 参数
     * @param y 参数
     * @param z 参数
     */
    public void setFilterposition3dParamValue(int filterId, String name,float x, float y, float z) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterposition3dParamValue", filterId, name, x, y, z); }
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
    public void setFilterColorParamValue(int filterId, String name,float red, float green, float blue, float alpha) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.setFilterColorParamValue", filterId, name, red, green, blue, alpha); }
    /**
     * 视频转场和滤镜添加
     * @param startNum 开始转场的视频帧数
     * @param durationNum 转场持续的的视频帧数
     * @param transtinoType 转场类型
     * @param effectFile 转场资源文件路径
     * @return
     */
    public boolean addVideoTransition(int startNum, int durationNum, int transtinoType, String effectFile) { return com.tortavio.songstudio.NativeEngine.z(this, "MvRecordingPostProcessor.addVideoTransition", startNum, durationNum, transtinoType, effectFile); }

    /**
     * Forwards both resource paths to NativeEngine.v under this method's key.
     */
    public void applyTheme(String eyeCaptureResPath, String AEShaderPath) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.applyTheme", eyeCaptureResPath, AEShaderPath); }
    /**
     * Passes the AssetManager along with the shader id and VideoFilterParam, so the receiving side
     * can read the shader from the app's assets.
     */
    public void switchPreviewFilter(float startTime, int startNum, AssetManager pAssetManager, String shaderId, VideoFilterParam param) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingPostProcessor.switchPreviewFilter", startTime, startNum, pAssetManager, shaderId, param); }
    //------------end filter，用于视频合成---------


    /** 获得文字的像素矩阵，构造文字纹理
     * @param textureWidth 贴图的纹理宽度
     * @param textureHeight 贴图的纹理高度
     * @param fontOffsetX 边框框内文字内容在X轴上的偏移量
     * @param fontOffsetY 边框框内文字内容在Y轴上的偏移量
     * @param boundaryWidth 贴图的纹理框宽度
     * @param boundaryHeight 贴图的纹理框高度
     * @param textColor 字体色，ARGB，alpha：色值的alpha数值
     * @param typeFaceSize TextSize
     * @param textStyle text style 0-fangzhenglifanglissrf;1-jihupochuitiszf;2-jiuyueti;3-simhei;4-syhpeixiang;5-yinyuan
     * @param pixels 像素矩阵
     */
    public void getTextPixelsFromNative(int textureWidth,int textureHeight,
                                        int fontOffsetX,int fontOffsetY,
                                        int boundaryWidth,int boundaryHeight,
                                        int textColor,
                                        float shadowRadius,float shadowDx,float shadowDy,
                                        int shadowColor,
                                        int typeFaceSize,int textStyle,int fontIndex,byte[] pixels){

        // The drawn text is fixed: fontIndex 0 picks the first literal and any other value picks
        // the second, and no caller text is used.
        String name=(fontIndex==0)?"樱花草":"千变花花";
        // ARGB_8888 stores 4 bytes per pixel, which is why every buffer size below is
        // width*height*4.
        Bitmap bp = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);;
        Canvas canvas = new Canvas(bp); //画布
        Paint paint = new Paint(); //画笔
        Rect rect = new Rect();
        // The alpha is forced to 255, so the alpha byte of textColor is dropped; for example,
        // 0x80FF0000 is drawn as opaque 0xFFFF0000.
        paint.setColor(Color.argb(255, Color.red(textColor),Color.green(textColor), Color.blue(textColor))); //笔刷颜色
        // A shadow is added only for a positive radius, so a radius of zero or less draws no
        // shadow; the shadow colour's alpha is also forced to 255.
        if(shadowRadius>0){
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.argb(255, Color.red(shadowColor),Color.green(shadowColor), Color.blue(shadowColor)));
        }
        paint.setTextSize(typeFaceSize);
        paint.setAntiAlias(true);//抗锯齿
        // Measures the string's ink bounds at the current text size, and these bounds are used for
        // centering.
        paint.getTextBounds(name, 0, name.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // TODO 根据对齐方式调整
        int startX = (boundaryWidth - textWidth) / 2+fontOffsetX;
        // Centers the text in the boundary and then shifts it by the offset; for example,
        // boundaryWidth 200, textWidth 120 and offset 10 give startX = 40 + 10 = 50.
        // Canvas.drawText treats startY as the baseline, so most of each glyph sits above that y.
        int startY = (boundaryHeight - textHeight) / 2+fontOffsetY;
        canvas.drawText(name,startX, startY, paint);
        // The buffer is sized to exactly the bitmap's byte count, so copyPixelsToBuffer fills it
        // completely.
        java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(textureWidth * textureHeight * 4);
        bp.copyPixelsToBuffer(byteBuffer);
        // copyPixelsToBuffer leaves the position at the end, so it must be rewound; without this,
        // the get below would throw BufferUnderflowException.
        byteBuffer.position(0);
        // pixels must hold at least textureWidth*textureHeight*4 bytes, or get throws
        // IndexOutOfBoundsException.
        byteBuffer.get(pixels,0,textureWidth * textureHeight * 4);
    }


    /** 获得文字的像素矩阵，构造文字纹理
     * @param skellCharNumber Skell字库中的索引
     * @param charHex 文字的Unicode值
     * @param pixels 像素矩阵
     */
    public Bitmap getTextVecPixelsFromNative(int skellCharNumber,String charHex,byte[] pixels, int maxWidth){
        // Creates a fresh generator on each call; the returned Bitmap and the bytes written into
        // pixels both come from TextTextureGenerator.getTextVecPixels.
        TextTextureGenerator generator = new TextTextureGenerator();
        return generator.getTextVecPixels(skellCharNumber, charHex, pixels,maxWidth);
    }


    /**
     * Decodes the image at path, draws it with a fixed text literal over it into a new
     * imageWidth×imageHeight bitmap, and copies the result into pixels.
     */
    public void getOverlayPixelsFromNative(String path, int imageWidth, int imageHeight,
                                              int imgOffsetX, int imgOffsetY,
                                              int boundaryWidth, int boundaryHeight,
                                              int textColor, int typeFaceSize, int PaddingRight, int PaddingBottom,
                                              byte[] pixels){
        Bitmap copyBitmap = BitmapFactory.decodeFile(path);
        Bitmap bp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);;
        Canvas canvas = new Canvas(bp); //画布
        Paint paint = new Paint(); //画笔
        // The image is drawn unscaled at the top-left, so any part beyond the canvas is cropped
        // and any uncovered area stays transparent, which is the initial state of a new ARGB_8888
        // bitmap.
        canvas.drawBitmap(copyBitmap,0,0,paint);
        // The overlay text is this literal and is not taken from any parameter.
        String name="李小明";
        Rect rect = new Rect();
        // As in getTextPixelsFromNative, the alpha of textColor is replaced with 255.
        paint.setColor(Color.argb(255, Color.red(textColor),Color.green(textColor), Color.blue(textColor))); //笔刷颜色
        paint.setTextSize(typeFaceSize);
        paint.setAntiAlias(true);//抗锯齿
        paint.getTextBounds(name, 0, name.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        // TODO 根据对齐方式调整
        int startX = (boundaryWidth - textWidth) / 2+imgOffsetX;
        // Centering works the same way as the text method, but uses imgOffsetX/imgOffsetY; for
        // example, boundaryHeight 100, textHeight 40 and offset 0 put the baseline at y = 30.
        int startY = (boundaryHeight - textHeight) / 2+imgOffsetY;
        canvas.drawText(name, startX, startY, paint);
        // The buffer size matches the ARGB_8888 bitmap byte count of imageWidth*imageHeight*4.
        java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(imageWidth* imageHeight * 4);
        bp.copyPixelsToBuffer(byteBuffer);
        // This rewind is needed because copyPixelsToBuffer advances the position to the end of the
        // buffer.
        byteBuffer.position(0);
        // pixels must hold at least imageWidth*imageHeight*4 bytes, or the copy throws
        // IndexOutOfBoundsException.
        byteBuffer.get(pixels, 0, imageWidth * imageHeight * 4);
    }



}
