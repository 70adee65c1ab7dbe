/*
 * Reads a video file's pixel dimensions with Android's MediaMetadataRetriever, unless an installed
 * patch proxy supplies the result first.
 */
package com.obtara.module.play.mvp.playsing.record.util;

import android.media.MediaMetadataRetriever;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VideoSizeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns {width, height} of the video at the given path, -1 for values that could not be read.
     */
    public static int[] getVideoSize(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 23044, new Class[]{String.class}, int[].class);
        // When the proxy handles this call, its array is returned and no retriever is created.
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        int height = -1;
        int width = -1;
        try {
            mmr.setDataSource(path);
            // Height is parsed before width, so a failure there leaves both at -1, while a width
            // failure alone gives, say, {-1, 720}.
            height = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            width = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs even if reading failed, and its own errors are swallowed so the array is
                // still returned.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new int[]{width, height};
    }
}
