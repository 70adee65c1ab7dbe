/*
 * Runs video post-processing jobs by gathering inputs in Java and passing them, with the Context's
 * AssetManager, to NativeEngine under this class's method names. The jobs are a plain merge,
 * share-MV clips with or without a text lead, and play-sing renders. Before merging, the share-MV
 * paths cut the background music into temporary AAC files beside the output, and the text variant
 * also appends blank audio. The class answers text, overlay and content pixel requests through a
 * TextTextureGenerator that reads the names set by setName. It also owns a decoder Surface whose
 * frame-available callback, run on a private HandlerThread, wakes updateSurfaceImg, so
 * createDecoderSurface must come before updateSurfaceImg and destoryDecoderSurface.
 */
package com.tortavio.songstudio.video.postprocessor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tortavio.easylive.songstudio.SongstudioLog;
import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;
import com.tortavio.songstudio.video.ShortVideo;
import com.tortavio.songstudio.video.player.GPUModelDetector;
import com.tortavio.songstudio.video.player.TextTextureGenerator;

import java.io.File;
import java.util.List;

public class HybridMediaPostProcessor extends MediaCodecLifeCycle {

    static {
        // Runs once, when the class is first used, so SongstudioInitor.loadSongstudioLibrary has
        // finished before any constructor or method reaches NativeEngine.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public static final String TAG = "HybridMediaPostProcessor";

    public HybridMediaPostProcessor(Context context){
        // The context is stored before init() runs, because later calls fetch its AssetManager.
        mContext = context;
        init();
    }

    private Context mContext;

    private void init() { com.tortavio.songstudio.NativeEngine.v(this, "HybridMediaPostProcessor.init"); }

    public int processNative(AssetManager assetManager,String videoPath,
                                    String bgmPath, String outputPath, int rotate) { return com.tortavio.songstudio.NativeEngine.i(this, "HybridMediaPostProcessor.processNative", assetManager, videoPath, bgmPath, outputPath, rotate); }

    public void setRotate(int rotate) { com.tortavio.songstudio.NativeEngine.v(this, "HybridMediaPostProcessor.setRotate", rotate); }

    public void setVolume(float volume) { com.tortavio.songstudio.NativeEngine.v(this, "HybridMediaPostProcessor.setVolume", volume); }

    public void setRange(float start, float end) { com.tortavio.songstudio.NativeEngine.v(this, "HybridMediaPostProcessor.setRange", start, end); }

    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "HybridMediaPostProcessor.getMergeProgress"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "HybridMediaPostProcessor.stop"); }

    public int processShareMvNative2(AssetManager assetManager,String videoPath,
                                             String bgmPath,  String outputPath,
                                             int rotate, long startTimeUs, long endTimeUs) { return com.tortavio.songstudio.NativeEngine.i(this, "HybridMediaPostProcessor.processShareMvNative2", assetManager, videoPath, bgmPath, outputPath, rotate, startTimeUs, endTimeUs); }


    public int process(String videoPath, String bgmPath, String outputPath, int rotate){
        // Supplies the stored context's assets and returns the int from processNative unchanged.
        return processNative(mContext.getAssets(), videoPath, bgmPath, outputPath, rotate);
    }

    public int processShareMv(String videoPath, String bgmPath, String outputPath,
                              int rotate, long startTimeUs, long endTimeUs){

        AssetManager assetManager = mContext.getAssets();
        // The temporary clip path is the output path plus a suffix, e.g. /x/out.mp4 becomes
        // /x/out.mp4+1.aac, so it lands beside the output.
        String aacPath = outputPath + "+1.aac";
        // Both times are divided by 1000 before trimming, e.g. 1,500,000 and 9,000,000 become 1500
        // and 9000; the clip must exist before the merge below reads it.
        ShortVideo.processBGM(bgmPath, aacPath, startTimeUs/1000, endTimeUs/1000, 48000, true);
        // The merge reads the trimmed clip, not bgmPath, while the original microsecond range is
        // still passed to it.
        int result =processShareMvNative2(assetManager, videoPath, aacPath, outputPath, rotate, startTimeUs,endTimeUs);
        // deleteOnExit only schedules removal for when the VM exits, so the clip stays on disk
        // after this method returns.
        new File(aacPath).deleteOnExit();
        return result;
    }


    public int processShareMvNative(AssetManager assetManager, String videoPath,
                                           String bgmPath, String outputPath,
                                           int rotate, long headDurationUs, long duration,
                                           String text, long textDuration, String textExtra, String fontPath
    ) { return com.tortavio.songstudio.NativeEngine.i(this, "HybridMediaPostProcessor.processShareMvNative", assetManager, videoPath, bgmPath, outputPath, rotate, headDurationUs, duration, text, textDuration, textExtra, fontPath); }


    public int processShareMv(String videoPath, String bgmPath, String unusedPath, String outputPath,
                              int rotate, long headDurationUs, long duration,
                              String text, long textDuration, String textExtra, String fontPath) {
        AssetManager assetManager = mContext.getAssets();
        String aacPath = outputPath + "+1.aac";
        String audioPath = outputPath + "+2.aac";
        String aacHeadDurationPath = outputPath + "+3.aac";
        // This is the first of three audio steps that must run in order: the BGM is trimmed into
        // the +1 file using headDurationUs/1000 and duration/1000.
        ShortVideo.processBGM(bgmPath, aacPath, headDurationUs/1000, duration/1000, 48000, true);
         // Second step: blank audio whose length argument is textDuration/1000000 in integer
         // division, so 2,500,000 gives 2 and anything under 1,000,000 gives 0.
         ShortVideo.buildBlankAudio(aacHeadDurationPath, 48000, 2,
                textDuration/1000000);
        // Third step: the two paths are listed newline-separated, trimmed BGM first and then the
        // blank audio, and joined into the +2 file, which is the only audio the merge sees.
        ShortVideo.concatAudio(aacPath + "\n" + aacHeadDurationPath, audioPath, 48000);
        int result = processShareMvNative(assetManager, videoPath, audioPath, outputPath, rotate,
                headDurationUs, duration, text, textDuration, textExtra, fontPath);
        // All three temporary files are marked only after the merge returns, so each one exists
        // for the whole merge.
        new File(aacPath).deleteOnExit();
        new File(audioPath).deleteOnExit();
        new File(aacHeadDurationPath).deleteOnExit();
        return result;
    }

    /**
     * Only pixel requests made after this call see the new names, because getTextTextureGenerator
     * reads these fields whenever a request comes in.
     */
    public void setName(String songName, String nickName){
        this.songName = songName;
        this.nickName = nickName;

    }

    /**
     * Defaults used when setName is never called.
     */
    private String songName = "啦啦";
    private String nickName = "小啦";


    /**
     * Builds a new anonymous generator on every call, and its overrides read songName and nickName
     * at the moment they are asked.
     */
    protected TextTextureGenerator getTextTextureGenerator(){

        return new TextTextureGenerator(){

            @Override
            protected String getSongName() {
                return songName;
            }


            @Override
            protected String getNickName() {
                return nickName;
            }

        };
    }

    public Bitmap getBitmap(String path){
         // Returns what BitmapFactory.decodeFile gives, which is null when the file is missing or
         // cannot be decoded.
         return BitmapFactory.decodeFile(path);
    }

    /**
     * Passes every argument unchanged to a fresh name-aware generator and returns its boolean; the
     * caller's byte array is handed over as is.
     */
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



    /**
     * Follows the same path as getTextPixelsFromNative, with key passed first to getOverlayPixels.
     */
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


    /**
     * Hands the lyrics and layout values to getContentPixels in the order they arrive, together
     * with the caller's byte array.
     */
    public boolean getContentPixelsFromNative(int length, int width, int leftPadding,
                                              int rightPadding, int lineNumber,int leading, int movement,
                                              float bottomPadding, float rotation,float width0, int type,
                                              int height, int xOffset, String lyrics,
                                              byte[] bitmap){

       return getTextTextureGenerator().getContentPixels( length, width,  leftPadding,
                 rightPadding,  lineNumber, leading,  movement,
                 bottomPadding,  rotation, width0,  type,
                 height,  xOffset,  lyrics, bitmap);
    }


    public android.graphics.Bitmap getTextVecPixelsFromNative(int motorDirection, String content,byte[] dstColor ,int bgcolor){
        // Uses a plain TextTextureGenerator instead of the name-aware one, so setName has no
        // effect on this output.
        return new TextTextureGenerator().getTextVecPixels(motorDirection,content,dstColor, bgcolor);
    }


    public boolean detectGPUSurpportEffectFromNative() {
        // Answers from the shared GPUModelDetector instance.
        return GPUModelDetector.getInstance().isSurpportAdvancedEffect();
    }

    public void recycleBm(Bitmap bm){
        // Frees the bitmap's pixel memory, so the bitmap must not be drawn or read afterwards.
        bm.recycle();
    }

    public void processEnd() {
        SongstudioLog.logInfo(TAG,"processEnd");
    }

    protected SurfaceTexture texture;
    protected Surface decoderSurface;

    protected Surface createDecoderSurface(int textureId) {
        // The background thread has to exist first, because its handler is where the frame
        // listener below runs.
        startBackgroundThread();
        texture = new SurfaceTexture(textureId);
        // Frame callbacks go to the background handler rather than the caller's thread, so
        // updateSurfaceImg can block on lockObj without stopping the callback from arriving.
        texture.setOnFrameAvailableListener(surfaceTextureOnAvailable,mBackgroundHandler);
        decoderSurface = new Surface(texture);
        return decoderSurface;
    }

    protected void destoryDecoderSurface() {
        // The listener is cleared first, so no new callback is queued while the surface and thread
        // are torn down.
        texture.setOnFrameAvailableListener(null);
        decoderSurface.release();
        texture.release();
        // The thread is stopped last, and quitSafely lets callbacks already queued finish first.
        stopBackgroundThread();
    }

    /**
     * If a frame arrived before this call, the flag is already set and the wait is skipped; after
     * a timeout the method goes on to updateTexImage anyway.
     */
    protected void updateSurfaceImg(){
        if (texture != null){
            // wait up to 2 seconds for the decoder to deliver a new frame
            synchronized (lockObj){
                if (!imgAlreadyAvailable){
                    try {
                        lockObj.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing the flag before latching makes the next call wait for a frame newer than
            // the one consumed here.
            imgAlreadyAvailable = false;
            texture.updateTexImage();
        }
    }

    private  Handler mBackgroundHandler;
    private  HandlerThread mBackgroundThread;
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets queued messages finish and join waits for the thread to end; both
            // fields are nulled only when join completes without interruption.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Guards imgAlreadyAvailable, which is shared between the frame callback on the background
     * thread and updateSurfaceImg on the caller's thread.
     */
    private Object lockObj = new Object();
    private boolean imgAlreadyAvailable = false;
    /**
     * Sets the flag and wakes the waiter under the same lock; because updateSurfaceImg checks the
     * flag before waiting, a frame that arrives just before the wait is not missed.
     */
    private SurfaceTexture.OnFrameAvailableListener surfaceTextureOnAvailable = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (lockObj){
                imgAlreadyAvailable = true;
                lockObj.notifyAll();
            }
        }
    };
    /**
     * Exceptions from encoderLifeCycle are logged and swallowed, so the caller gets neither an
     * exception nor a return value that signals failure.
     */
    @Override
    public void createMediaCodecSurfaceEncoderFromNative(String path, int width, int height, int frameRate, int bitrate) {
        try {
            SongstudioLog.logInfo(TAG, String.format("createMediaCodecSurfaceEncoder outputPath:%s,%d,%d,%d,%d",
                    path, width, height, frameRate,bitrate));
            encoderLifeCycle.createMediaCodecSurfaceEncoder(width, height, frameRate, bitrate, path);
        }catch (Exception e){
            SongstudioLog.logError(TAG,"createMediaCodecSurfaceEncoder failed");
        }
    }

    /**
     * Private, and reached only through processPlaySing, which supplies the AssetManager, the
     * effect id and the JSON string given as chordSegInfo.
     */
    private int processPlaySingNative(AssetManager assetManager, String pcmPath,
                                             String m4aPath, int audioEffect, String outputPath, float volume,
                                             String chordSegInfo, List<PlaySingChorusTrack> vocalWithTimeList,
                                             List<PlaySingChorusTrack> chordTimeList, String lyricsPath,
                                             String chordPath, float start, float duration, String backgroundPath,
                                             int type, String fontPath, int fontColor, int backgroundColor,
                                             String backgroundColorReportString) { return com.tortavio.songstudio.NativeEngine.i(this, "HybridMediaPostProcessor.processPlaySingNative", assetManager, pcmPath, m4aPath, audioEffect, outputPath, volume, chordSegInfo, vocalWithTimeList, chordTimeList, lyricsPath, chordPath, start, duration, backgroundPath, type, fontPath, fontColor, backgroundColor, backgroundColorReportString); }

    public void processPlaySing(String pcm, String ma4, AudioEffectStyleEnum mAudioEffectStyle, String outputPath,
                                float volume, SavingLyricChordInfo info, List<PlaySingChorusTrack> vocalWithTime,
                                List<PlaySingChorusTrack> vocalTime, String lyricsPath, String chordPath,
                                float offset, float duration,
                                String backgroundPath, int type, String fontPath, int fontColor, int backgroundColor,
                                String backgroundColorReportInfoString) {
        // fastjson runs with circular-reference detection off, so an object reached twice is
        // written out in full each time instead of as a $ref entry.
        String jsonStr3 = JSON.toJSONString(info, new SerializerFeature[]{
                SerializerFeature.DisableCircularReferenceDetect});
        // The effect enum becomes an int via MagicPlaySingPlayer.getAudioEffectId, and the int
        // returned by processPlaySingNative is dropped, so this method reports nothing.
        processPlaySingNative(mContext.getAssets(),
                pcm,
                ma4,
                MagicPlaySingPlayer.getAudioEffectId(mAudioEffectStyle), outputPath,
                volume,
                jsonStr3,
                vocalWithTime,
                vocalTime, lyricsPath, chordPath, offset , duration, backgroundPath, type,
                fontPath, fontColor, backgroundColor, backgroundColorReportInfoString);

    }
}
