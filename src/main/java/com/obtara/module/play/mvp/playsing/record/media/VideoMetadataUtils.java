/*
 * Reads a video file's pixel dimensions with MediaMetadataRetriever and returns them as {width,
 * height}.
 */
package com.obtara.module.play.mvp.playsing.record.media;

import android.media.MediaMetadataRetriever;

public class VideoMetadataUtils {

    public static int[] getVideoWidthAndHeight(String videoPath) {
        // A slot stays -1 when its read fails; height is read first, so a failure on width leaves
        // {-1, height}.
        int[] wHArray = {-1, -1};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            // A missing key gives null, and Integer.valueOf then throws; the catch below handles
            // it.
            wHArray[1] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            wHArray[0] = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on both success and failure.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wHArray;
    }

}
