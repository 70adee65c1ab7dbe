/*
 * Builds file paths for short-video work. Recording segments go in a per-work directory under the
 * named "short_video" storage directory, and merged output goes in the work's project directory.
 * Segment files share a time prefix and differ only in their suffix.
 */
package com.tortavio.utils;

import java.io.File;

import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

public class ShortVideoFileUtils {
    /**
     * 存放短视频的本地文件
     */
    public static File getShortVideoDir() {
        return StorageDirs.getNamedDir("short_video");
    }

    /**
     * 存放短视频runtime产生的缓存文件
     */
    public static File getShortVideoDirFor(String workId) {
        // workId becomes a subdirectory name through File.separator, so each work gets its own
        // cache directory.
        return StorageDirs.getNamedDir("short_video" + File.separator + workId);
    }

    public static String getRecordVideoPath(String workId, String audioPartTimeMS){
        // With audioPartTimeMS "1500", the segment's files are 1500_record.mp4, 1500_record.wav
        // and 1500_accompany.wav in the same work directory.
        File file = new File(getShortVideoDirFor(workId), audioPartTimeMS+"_record.mp4");
        return file.getAbsolutePath();
    }

    // 录制的音频文件
    public static String getRecordAudioPath(String workId, String audioPartTimeMS){
        File file = new File(getShortVideoDirFor(workId), audioPartTimeMS+"_record.wav");
        return file.getAbsolutePath();
    }

    // 伴奏的文件
    public static String getAccompanyAudioPath(String workId, String audioPartTimeMS){
        File file = new File(getShortVideoDirFor(workId), audioPartTimeMS+"_accompany.wav");
        return file.getAbsolutePath();
    }

    public static String getMergedVideoPath(String workId){
        // Merged results go to AppFileUtils.getProjectDir, not the short_video cache; merged.mp4,
        // tmp_merged.mp4 and merged.aac all share that directory.
        File file = new File(AppFileUtils.getProjectDir(workId), "merged.mp4");
        return file.getAbsolutePath();
    }

    public static String getTmpMergedVideoPath(String workId){
        File file = new File(AppFileUtils.getProjectDir(workId), "tmp_merged.mp4");
        return file.getAbsolutePath();
    }

    public static String getMergedAacPath(String workId){
        File file = new File(AppFileUtils.getProjectDir(workId), "merged.aac");
        return file.getAbsolutePath();
    }
}
