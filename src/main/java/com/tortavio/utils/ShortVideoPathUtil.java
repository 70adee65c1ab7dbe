/*
 * Builds the file locations for short-video recording and merging. One group of paths sits under a
 * "short_video" named storage directory with a subfolder per id, and holds per-song accompaniment
 * audio, recorded audio and recorded video. The other group sits under a project directory from
 * StoragePaths and holds fixed-name merged outputs. Every method first offers its call to the
 * Robust patch proxy and returns the patched result if the proxy supports it.
 */
package com.tortavio.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

public class ShortVideoPathUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static File getShortVideoDir() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6370, new Class[0], File.class);
        if (patchProxyResult.isSupported) {
            return (File) patchProxyResult.result;
        }
        return StorageDirs.getNamedDir("short_video");
    }

    public static File getUserShortVideoDir(String userId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, 6371, new Class[]{String.class}, File.class);
        if (patchProxyResult.isSupported) {
            return (File) patchProxyResult.result;
        }
        // The id becomes a single subfolder under short_video, e.g. "u7" gives short_video/u7
        // inside the named storage root.
        return StorageDirs.getNamedDir("short_video" + File.separator + userId);
    }

    public static String getAccompanyAudioPath(String workId, String songName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{workId, songName}, null, changeQuickRedirect, true, 6373, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        // The workId argument is used as the subfolder id, so "w1" and "Song" give
        // short_video/w1/Song_accompany.wav. A null songName is appended by StringBuilder as
        // "null", and a songName containing a separator nests the file deeper.
        sb.append(songName);
        sb.append("_accompany.wav");
        return new File(getUserShortVideoDir(workId), sb.toString()).getAbsolutePath();
    }

    public static String getRecordAudioPath(String workId, String songName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{workId, songName}, null, changeQuickRedirect, true, 6374, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(songName);
        // This differs from the accompaniment path only in its suffix, so both files for one song
        // sit side by side in the same folder.
        sb.append("_record.wav");
        return new File(getUserShortVideoDir(workId), sb.toString()).getAbsolutePath();
    }

    public static String getRecordVideoPath(String workId, String songName) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{workId, songName}, null, changeQuickRedirect, true, 6375, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(songName);
        // The suffix is .mp4, next to the two .wav files for the same workId and songName.
        sb.append("_record.mp4");
        return new File(getUserShortVideoDir(workId), sb.toString()).getAbsolutePath();
    }

    public static String getTmpMergedVideoPath(String projectId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{projectId}, null, changeQuickRedirect, true, 6376, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // The file names are fixed, so each project has exactly one temporary merged video path,
        // one merged video path and one merged audio path, and repeated calls return the same
        // path.
        return new File(StoragePaths.getProjectDir(projectId), "tmp_merged.mp4").getAbsolutePath();
    }

    public static String getMergedVideoPath(String projectId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{projectId}, null, changeQuickRedirect, true, 6377, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return new File(StoragePaths.getProjectDir(projectId), "merged.mp4").getAbsolutePath();
    }

    public static String getMergedAudioPath(String projectId) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{projectId}, null, changeQuickRedirect, true, 6378, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return new File(StoragePaths.getProjectDir(projectId), "merged.aac").getAbsolutePath();
    }
}
