/*
 * Provides one process-wide Videostudio for video recording, post-processing and encoder checks.
 * The short start overloads fill in defaults and call the full-argument start methods. Those
 * defaults are record type 0, a sibling ".wav" audio path built from the video path, and the
 * codec-support flag from CodecPolicyHelper. Every full-argument method, query, stop, progress and
 * post-process call passes its arguments and a "Videostudio.<method>" key to NativeEngine and
 * returns what it gives back. The MediaCodecMemoryEncoder wrappers share one field, which only
 * isInNotSupportedList fills. So that call must come before the other encoder methods.
 */
package com.tortavio.songstudio;

import android.os.Build;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.recording.camera.preview.CodecPolicyHelper;
import com.tortavio.songstudio.recording.camera.preview.OfficialVideoRecorderImpl;
import com.tortavio.songstudio.video.encoder.MediaCodecMemoryEncoder;

import java.util.ArrayList;
import java.util.List;

public class Videostudio {

    /**
     * Assigned once in the static initializer, so getInstance returns the same object for the life
     * of the class.
     */
    private static Videostudio instance;

    /**
     * Stays null until isInNotSupportedList assigns it. createVideoEncoder, videoEncodeFromBuffer,
     * getMediaCodecSupportedColorFormat, clearUpVideoEncoder and isInWrongColorFormatList all
     * dereference it.
     */
    private MediaCodecMemoryEncoder videoMediaCodecMemoryEncoder;

    private Videostudio(){

    }

    static {
        // The library is loaded before the singleton is built. If loadSongstudioLibrary throws,
        // class initialization fails and no instance is ever created.
        SongstudioInitor.loadSongstudioLibrary();
        instance = new Videostudio();
    }

    public static Videostudio getInstance(){
        return instance;
    }

    public static String getAudioPathFromVideoPath(String videoPath){
        // Keeps everything up to and including the last dot and appends "wav", so
        // "/sdcard/rec/song.mp4" becomes "/sdcard/rec/song.wav". With no dot, lastIndexOf gives
        // -1, the prefix is empty and the result is just "wav". The duet, solo and addition
        // overloads all use this to pick the audio file path.
        return videoPath.substring(0, videoPath.lastIndexOf(".") + 1) + "wav";
    }

    public static String getMuteVideoPathFromVideoPath(String videoPath){
        // Same slicing as the audio path, appending "mp4" instead, so "clip.avi" becomes
        // "clip.mp4". An input that already ends in ".mp4" comes back equal to itself.
        return videoPath.substring(0, videoPath.lastIndexOf(".") + 1) + "mp4";
    }

    public static String getMuteTmpVideoPathFromVideoPath(String videoPath){
        // Drops the dot itself before appending "_tmp.mp4", so "clip.mp4" becomes "clip_tmp.mp4".
        // With no dot, substring(0, -1) throws StringIndexOutOfBoundsException.
        return videoPath.substring(0, videoPath.lastIndexOf(".")) + "_tmp.mp4";
    }

    //返回的是本次视频录制期间，所生成的子mp4视频的路径
    public List<String> getSubVideoFilePathListFromNative(){

        // Copies the shared static list into a new ArrayList. The caller gets a snapshot it can
        // change without touching OfficialVideoRecorderImpl.listSubVideoFilePath.
        List<String> list = new ArrayList<>();
        list.addAll(OfficialVideoRecorderImpl.listSubVideoFilePath);
        return list;

    }


    /**
     * Full-argument accompanied recording start. The four overloads below and the duet overload
     * end here, and its int result is what they return.
     */
    public int startCommonVideoRecord(boolean isFullChorus,int param, String tempmp4Path,
                                                    int widthParam, int heightParam,
                                                    int bitRateParam, int frameRateParam,
                                                    int iFrameIntervalParam, int colorFormatParam,
                                                    int rotateParam, String accompanimentFilePath,
                                                    int sampleRateParam, String audioFilePath,
                                                    int startTime, int totalTime, boolean bOnReplay,
                                                    boolean m_bUseMCEncoder) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.startCommonVideoRecord", isFullChorus, param, tempmp4Path, widthParam, heightParam, bitRateParam, frameRateParam, iFrameIntervalParam, colorFormatParam, rotateParam, accompanimentFilePath, sampleRateParam, audioFilePath, startTime, totalTime, bOnReplay, m_bUseMCEncoder); }
    /**
     * Duet entry point. It sets isFullChorus to true and param to 0, derives the audio path from
     * vocalFile and asks CodecPolicyHelper whether the media codec encoder is supported.
     */
    public int startDuetCommonVideoRecord(String vocalFile,int widthParam,int heightParam,int actualBitratePara,int fixBitratePara,int frameRateParam,int iFrameInterval,int facing,
                                     String mBgMusicPath, int audioSampleRate,   AudioEffect iAudioEffect,int startAudioRecordTime,int totalRecordLength, boolean bOnReplay ) {
       return   startCommonVideoRecord(true, 0,vocalFile,
                widthParam,heightParam,actualBitratePara,fixBitratePara, frameRateParam, iFrameInterval, facing,
                 mBgMusicPath, audioSampleRate,getAudioPathFromVideoPath(vocalFile),startAudioRecordTime, totalRecordLength, bOnReplay,CodecPolicyHelper.getInstance().IsSupportMediaCodec());
    }
    /**
     * Solo counterpart of the duet overload. It differs only in passing isFullChorus as false.
     */
    public int startCommonVideoRecord(String vocalFile,int widthParam,int heightParam,int actualBitratePara,int fixBitratePara,int frameRateParam,int iFrameInterval,int facing,
                                      String mBgMusicPath, int audioSampleRate,   AudioEffect iAudioEffect,int startAudioRecordTime,int totalRecordLength, boolean bOnReplay ) {
        return   startCommonVideoRecord(false, 0,vocalFile,
                widthParam,heightParam,actualBitratePara,fixBitratePara, frameRateParam, iFrameInterval, facing,
                mBgMusicPath, audioSampleRate,getAudioPathFromVideoPath(vocalFile),startAudioRecordTime, totalRecordLength, bOnReplay,CodecPolicyHelper.getInstance().IsSupportMediaCodec());
    }

    /**
     * Full-argument start for recording with no accompaniment. Unlike startCommonVideoRecord, it
     * takes no accompaniment path and no sample rate.
     */
    public int startUnAccomVideoRecord(boolean isFullChorus,int param, String tempmp4Path,
                                              int widthParam, int heightParam,
                                              int bitRateParam, int frameRateParam,
                                              int iFrameIntervalParam, int colorFormatParam,
                                              int rotateParam,
                                               String audioFilePath,
                                              int startTime, int recordLength, boolean bOnReplay,
                                              boolean m_bUseMCEncoder) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.startUnAccomVideoRecord", isFullChorus, param, tempmp4Path, widthParam, heightParam, bitRateParam, frameRateParam, iFrameIntervalParam, colorFormatParam, rotateParam, audioFilePath, startTime, recordLength, bOnReplay, m_bUseMCEncoder); }

    /**
     * Solo no-accompaniment start. It uses isFullChorus false and param 0, derives the ".wav" path
     * from vocalFile and takes the codec flag from CodecPolicyHelper.
     */
    public int startUnAccomVideoRecord(String vocalFile,int widthParam,int heightParam,int actualBitratePara,int fixBitratePara,int frameRateParam,int iFrameInterval,int facing,
                                      AudioEffect iAudioEffect,int startAudioRecordTime,int totalRecordLength, boolean bOnReplay ) {
        return startUnAccomVideoRecord(false, 0, vocalFile,
                widthParam,heightParam,actualBitratePara,fixBitratePara, frameRateParam, iFrameInterval, facing,
                getAudioPathFromVideoPath(vocalFile), startAudioRecordTime, totalRecordLength, bOnReplay,CodecPolicyHelper.getInstance().IsSupportMediaCodec() );
    }
    /**
     * Duet no-accompaniment start. It matches the solo overload except that isFullChorus is true.
     */
    public int startDuetUnAccomVideoRecord(String vocalFile,int widthParam,int heightParam,int actualBitratePara,int fixBitratePara,int frameRateParam,int iFrameInterval,int facing,
                                       AudioEffect iAudioEffect,int startAudioRecordTime,int totalRecordLength, boolean bOnReplay ) {
        return startUnAccomVideoRecord(true, 0, vocalFile,
                widthParam,heightParam,actualBitratePara,fixBitratePara, frameRateParam, iFrameInterval, facing,
                getAudioPathFromVideoPath(vocalFile), startAudioRecordTime, totalRecordLength, bOnReplay,CodecPolicyHelper.getInstance().IsSupportMediaCodec() );
    }


    //本地额外音轨 接口
    public int startCommonAdditionVideoRecord(int recordType, String videoPathParam, int widthParam, int heightParam,
                                              int bitRateParam, int BitRateParam2, int frameRateParam,
                                              int iFrameIntervalParam,
                                              int rotateParam, String accompanimentFile,int sampleRateParam, String audioFilePath,
                                              int startTime, int totalTime, boolean bHasBGM, boolean m_bUseMCEncoder) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.startCommonAdditionVideoRecord", recordType, videoPathParam, widthParam, heightParam, bitRateParam, BitRateParam2, frameRateParam, iFrameIntervalParam, rotateParam, accompanimentFile, sampleRateParam, audioFilePath, startTime, totalTime, bHasBGM, m_bUseMCEncoder); }

    /**
     * Extended addition-track start. It adds a mix file path, a progress file path, an AudioEffect
     * and an echo gain to the sixteen arguments of the shorter form.
     */
    public int startCommonAdditionVideoRecord(int recordType, String videoPathParam, int widthParam, int heightParam,
                                                            int bitRateParam, int BitRateParam2, int frameRateParam,
                                                            int iFrameIntervalParam,
                                                            int rotateParam, String accompanimentFile,int sampleRateParam, String audioFilePath,
                                                            int startTime, int totalTime, boolean bHasBGM, boolean m_bUseMCEncoder,
                                                            String mixFilePath, String ProgressFilePath,
                                                            AudioEffect iAudioEffect,final float echoGain) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.startCommonAdditionVideoRecord", recordType, videoPathParam, widthParam, heightParam, bitRateParam, BitRateParam2, frameRateParam, iFrameIntervalParam, rotateParam, accompanimentFile, sampleRateParam, audioFilePath, startTime, totalTime, bHasBGM, m_bUseMCEncoder, mixFilePath, ProgressFilePath, iAudioEffect, echoGain); }

    public int startCommonAdditionVideoRecord(String videoPathParam, int widthParam, int heightParam,
                                              int bitRateParam, int BitRateParam2, int frameRateParam,
                                              int iFrameIntervalParam,
                                              int rotateParam, String accompanimentFile, int sampleRateParam,
                                              int startTime, int totalTime, boolean bHasBGM){
        // Fixes recordType at 0, derives the audio path from videoPathParam and reads the codec
        // flag fresh on each call.
        return startCommonAdditionVideoRecord(0, videoPathParam, widthParam, heightParam,
                bitRateParam, BitRateParam2, frameRateParam,
                iFrameIntervalParam,
                rotateParam, accompanimentFile, sampleRateParam, getAudioPathFromVideoPath(videoPathParam),
                startTime, totalTime, bHasBGM, CodecPolicyHelper.getInstance().IsSupportMediaCodec());
    }

    public int startCommonAdditionVideoRecord(String videoPathParam, int widthParam, int heightParam,
                                              int bitRateParam, int BitRateParam2, int frameRateParam,
                                              int iFrameIntervalParam,
                                              int rotateParam, String accompanimentFile, int sampleRateParam,
                                              int startTime, int totalTime, boolean bHasBGM ,
                                              String mixFilePath, String ProgressFilePath,
                                              AudioEffect iAudioEffect,float echoGain){
        // Same defaults as the shorter overload, with the mix, progress, effect and echo-gain
        // arguments passed through unchanged.
        return startCommonAdditionVideoRecord(0, videoPathParam, widthParam, heightParam,
                bitRateParam, BitRateParam2, frameRateParam,
                iFrameIntervalParam,
                rotateParam, accompanimentFile, sampleRateParam, getAudioPathFromVideoPath(videoPathParam),
                startTime, totalTime, bHasBGM, CodecPolicyHelper.getInstance().IsSupportMediaCodec(),  mixFilePath,ProgressFilePath ,
                iAudioEffect,echoGain);
    }

    /**
     * Returns the float result of NativeEngine.f for the given file. The width and duration
     * queries below use NativeEngine.i instead.
     */
    public float getActualFps(String videoFilePath) { return com.tortavio.songstudio.NativeEngine.f(this, "Videostudio.getActualFps", videoFilePath); }
    public int getVideoWidth(String videoFilePath) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.getVideoWidth", videoFilePath); }
    public int getVideoDuration(String videoFilePath) { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.getVideoDuration", videoFilePath); }

    /**
     * Takes no arguments, so it acts on whichever recording the engine currently holds for this
     * instance.
     */
    public void stopRecord() { com.tortavio.songstudio.NativeEngine.v(this, "Videostudio.stopRecord"); }

    /**
     * Post-processing for the accompanied path. It takes the temporary video, a separate input
     * audio path and an AudioEffect, and names the target file.
     */
    public void postCommonProcessVideo(int param, float rotateParam, int cropParam, String tmpVideoPath, String inputAudioPath, AudioEffect audioEffect, String targetVideoPath) { com.tortavio.songstudio.NativeEngine.v(this, "Videostudio.postCommonProcessVideo", param, rotateParam, cropParam, tmpVideoPath, inputAudioPath, audioEffect, targetVideoPath); }

    /**
     * Post-processing for the no-accompaniment path. Unlike postCommonProcessVideo, it takes no
     * separate audio input and no crop value.
     */
    public void postUnAccomProcessVideo(int param, int facing, String tmpVideoPath, AudioEffect audioEffect, String targetVideoPath) { com.tortavio.songstudio.NativeEngine.v(this, "Videostudio.postUnAccomProcessVideo", param, facing, tmpVideoPath, audioEffect, targetVideoPath); }

    /**
     * Progress polling during recording. It pairs with isFinishedMergeInRecording, which reports
     * completion through NativeEngine.z.
     */
    public int getMergeProgressInRecording() { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.getMergeProgressInRecording"); }

    public boolean isFinishedMergeInRecording() { return com.tortavio.songstudio.NativeEngine.z(this, "Videostudio.isFinishedMergeInRecording"); }

    /**
     * Post-processing progress, read the same way as the merge progress, as an int from
     * NativeEngine.i.
     */
    public int getPostProcessProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "Videostudio.getPostProcessProgress"); }

    /**
     * Another post-processing variant. Its parameter order differs from the others, with
     * inputAudioPath before tmpVideoPath.
     */
    public void postLenovoProcessVideo(int param, int facing, String inputAudioPath, String tmpVideoPath, String targetVideoPath) { com.tortavio.songstudio.NativeEngine.v(this, "Videostudio.postLenovoProcessVideo", param, facing, inputAudioPath, tmpVideoPath, targetVideoPath); }

    /**
     * NativeEngine.o is given ArrayList.class so its result is returned as an ArrayList of
     * VocalSegment.
     */
    public ArrayList<VocalSegment> getVocalSegment(boolean isAllVocal, int segmentCount) { return com.tortavio.songstudio.NativeEngine.o(ArrayList.class, this, "Videostudio.getVocalSegment", isAllVocal, segmentCount); }

    public boolean createVideoEncoder(int nWidth, int nHeight, int bitrate, int framerate, int iFrameInterval, int colorFormat) {
        // Requires isInNotSupportedList to have run first so the encoder field is set. The
        // arguments go straight to CreateVideoEncoder.
        return videoMediaCodecMemoryEncoder.CreateVideoEncoder(nWidth, nHeight, bitrate, framerate, iFrameInterval, colorFormat);
    }
    public long videoEncodeFromBuffer(byte[] mOnePreviewImage, long timeStamp, byte[] output) {
        // Encodes one raw preview frame with its timestamp into the caller-supplied output array
        // and returns the encoder's long result.
        return videoMediaCodecMemoryEncoder.VideoEncodeFromBuffer(mOnePreviewImage, timeStamp, output);
    }
    public int getMediaCodecSupportedColorFormat() {
        // Uses the same encoder instance, so the same ordering rule applies: isInNotSupportedList
        // first.
        return videoMediaCodecMemoryEncoder.GetSupportedColorFormat();
    }
    public void clearUpVideoEncoder() {
        // Releases work through the current encoder object. The field still points to it
        // afterwards.
        videoMediaCodecMemoryEncoder.ClearUp();
    }
    public boolean isInNotSupportedList() {
        // Each call creates a fresh encoder and replaces whatever the field held. The boolean
        // returned comes from a static check on the class, not from this new instance.
        videoMediaCodecMemoryEncoder = new MediaCodecMemoryEncoder();
        return MediaCodecMemoryEncoder.IsInNotSupportedList();
    }

    public boolean isInWrongColorFormatList() {
        // Unlike the not-supported check, this asks the instance stored in the field, so it
        // depends on isInNotSupportedList having run.
        return videoMediaCodecMemoryEncoder.IsInWrongColorFormatList();
    }

    public boolean isIn480WhiteList(){
        String manufacturer = Build.MANUFACTURER;
        String modelName_A7600 = Build.MODEL;
        // Case-sensitive substring test on Build.MODEL against the fixed token, so any model name
        // containing it counts as listed.
        if(modelName_A7600.indexOf("A7600")!=-1 ) {
            return true;
        }
        return false;
    }
}
