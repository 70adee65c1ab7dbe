/*
 * Starts an export of a timeline through the streaming context and reads a video file's pixel
 * size. compileVideo stops the context and clears any earlier compile settings. It then sets a
 * bitrate of 2000000 and an output height taken from the timeline's video resolution. It calls
 * compileTimeline on the main thread, posting the call there when invoked from another thread.
 * getMediaWH parses width and height from the file's metadata, uses 0 for any value it cannot
 * read, and reports exceptions to the crash reporter.
 */
package com.obtara.module.play.chorus.merge;

import android.media.MediaMetadataRetriever;
import android.util.Size;

import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;

import java.util.Hashtable;

public class VideoCompileHelper {
    /**
     * Tag used for every CLog line in this class.
     */
    private static final String logTag = "f";

    //视频合成
    public static void compileVideo(final NvsStreamingContext streamingContext, final NvsTimeline timeline, final String outputPath, final long startTime, final long endTime) {
        // Invalid input returns silently, with no log and no compile started.
        if (streamingContext == null || timeline == null || timeline.getVideoRes() == null || outputPath.isEmpty()) {
            //参数无效时不合成
            return;
        }

        // Stopping first means the settings below are applied while the context is idle.
        streamingContext.stop();
        //合成之前，重置编译参数
        streamingContext.setCompileConfigurations(null);
        //设置码率
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("bitrate", 2000000.0);
        streamingContext.setCompileConfigurations(hashtable);
        streamingContext.setCustomCompileVideoHeight(timeline.getVideoRes().imageHeight);
        //合成本地视频的时候根据当前的线程情况是主线程还是子线程进行区别对待
        if (ThreadUtils.isMainThread()) {
            streamingContext.compileTimeline(timeline, startTime, endTime,
                    outputPath, 256,
                    2,
                    0);

            CLog.d(logTag, "当前在主线程开始合成视频");
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CLog.d(logTag, "当前在子线程，切换到主线程开始合成视频");
                    streamingContext.compileTimeline(timeline, startTime, endTime,
                            outputPath, 256,
                            2,
                            0);
                }
            });
        }

        CLog.d(logTag, "startTime = " + startTime + ", endTime = " + endTime);

    }

    public static Size getMediaWH(String videoPath) {
        MediaMetadataRetriever metadataRetriever = null;
        String widthOfMedia;
        String heightOfMedia;
        int widthOfVideo = 0;
        int heightOfVideo = 0;
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(videoPath);
            widthOfMedia = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            heightOfMedia = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // A missing or empty value leaves the dimension at 0.
            if (!StringUtils2.isEmpty(widthOfMedia)) {
                widthOfVideo = Integer.parseInt(widthOfMedia);
            }

            if (!StringUtils2.isEmpty(widthOfMedia)) {
                heightOfVideo = Integer.parseInt(heightOfMedia);
            }

            metadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new RuntimeException("fk com.obtara.module.play.mvp.playsing.util.PlaySingUtils.getMediaWH error !!!", e));

        }
        return new Size(widthOfVideo, heightOfVideo);
    }
}
