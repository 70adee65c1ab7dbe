/*
 * Media helpers for the play module. One renders a range of an NvsTimeline to a video file on the
 * main thread with fixed compile settings. The other reads a file's video width and height,
 * falling back to zero.
 */
package com.obtara.module.play.audio.processor;

import android.media.MediaMetadataRetriever;
import android.util.Size;

import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;

import java.util.Hashtable;

public class MediaUtils {

    private final static String TAG = "";

    public static void compileVideo(final NvsStreamingContext streamingContext, final NvsTimeline timeline, final String outputPath, final long startTime, final long endTime) {
        // Returns silently on a missing context, timeline or video resolution, or on an empty
        // output path, so callers get no error.
        if (streamingContext == null || timeline == null || timeline.getVideoRes() == null || outputPath.isEmpty()){
            return;
        }
        streamingContext.stop();
        // Clearing first drops any earlier configuration; then the bitrate key is set to 2,000,000
        // as a Double.
        streamingContext.setCompileConfigurations(null);
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("bitrate", 2000000d);
        streamingContext.setCompileConfigurations(hashtable);
        streamingContext.setCustomCompileVideoHeight(timeline.getVideoRes().imageHeight);

        if(CommonUtils.isMainThread()){
            streamingContext.compileTimeline(timeline, startTime, endTime, outputPath, 256, 2, 0);
            CLog.d( TAG, "当前在主线程开始合成视频");
        }else{
            // Off the main thread the compile is posted, so this method returns before compiling
            // starts.
            CommonUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CLog.d( TAG, "当前在子线程，切换到主线程开始合成视频");
                    streamingContext.compileTimeline(timeline, startTime, endTime, outputPath, 256, 2, 0);
                }
            });
        }

        CLog.d( TAG, "startTime = " + startTime + ", endTime = " + endTime);
    }



    /**
     * 获取媒体文件的宽高
     * @param path 媒体文件路径
     * @return Size
     */
    public static Size getMediaSize(String path) {
        int mediaWidth = 0;
        int mediaHeight = 0;
        // A dimension stays 0 when its metadata is blank. If an exception occurs, such as a
        // non-numeric value, it is reported and the dimensions parsed so far are returned, for
        // example width 1280 with height 0.
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!StringUtils.isBlank(width)) mediaWidth = Integer.parseInt(width);
            if (!StringUtils.isBlank(height)) mediaHeight = Integer.parseInt(height);
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("fk com.obtara.module.play.mvp.playsing.util.PlaySingUtils.getMediaWH error !!!", e));
        }
        return new Size(mediaWidth, mediaHeight);
    }

}
