/*
 * Reads a video's width and height with MediaMetadataRetriever and returns them as {width,
 * height}, leaving -1 in any slot it could not read.
 */
package com.obtara.module.play.mvp.playsing.record.video;

import android.media.MediaMetadataRetriever;

/**
 * 视频处理的工具类
 */
public class VideoMetadataReader {

    /**
     * 获取视频宽高，失败时为 -1
     */
    public static int[] getVideoDimensions(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int[] videoDimens = new int[2];
        videoDimens[0] = -1;
        videoDimens[1] = -1;

        try {
            retriever.setDataSource(videoPath);
            // Height is read before width. If its metadata is missing, Integer.valueOf throws a
            // NumberFormatException and both values stay -1. If only the width fails, the result
            // is something like {-1, 1080}.
            videoDimens[1] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoDimens[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally on both the success and the failure path,
                // and any error from the release itself is only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoDimens;
    }
}
