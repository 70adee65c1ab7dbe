/*
 * Builds the file locations for a short-video work. StorageDirs supplies a base "short_video"
 * directory, and each workId gets its own subdirectory there. Absolute paths for per-prop audio
 * and video files and for the merged outputs are built from these.
 */
package com.obtara.module.play.mvp.shortvideo.storage;

import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 文件路径
 */
public class ShortVideoPaths {

    public static File getShortVideoDir() {
        return StorageDirs.getClawFile("short_video");
    }

    /**
     * 工程文件目录
     */
    public static File getWorkDir(String workId) {
        // workId becomes a nested path segment under the same root that getShortVideoDir uses.
        return StorageDirs.getClawFile("short_video" + File.separator + workId);
    }

    /**
     * 伴奏道具路径
     */
    public static String getAccompanyAudioPath(String workId, String propId) {
        File propFile;
        // With workId "w1" and propId "p7", this gives .../short_video/w1/p7_accompany.wav. The
        // suffix keeps this prop's accompaniment apart from its recording files.
        propFile = new File(ShortVideoPaths.getWorkDir(workId), propId + "_accompany.wav");
        return propFile.getAbsolutePath();
    }

    /**
     * 录音道具路径
     */
    public static String getRecordAudioPath(String workId, String propId) {
        File propFile;
        propFile = new File(ShortVideoPaths.getWorkDir(workId), propId + "_record.wav");
        return propFile.getAbsolutePath();
    }

    /**
     * 录像道具路径
     */
    public static String getRecordVideoPath(String workId, String propId) {
        File propFile;
        propFile = new File(ShortVideoPaths.getWorkDir(workId), propId + "_record.mp4");
        return propFile.getAbsolutePath();
    }

    /**
     * 临时合成视频
     */
    public static String getTmpMergedVideoPath(String workId) {
        // The merged outputs are resolved through StoragePaths.getProjectDir, not getWorkDir.
        // Their file names are fixed, so there is one such file per workId.
        return new File(StoragePaths.getProjectDir(workId), "tmp_merged.mp4").getAbsolutePath();
    }

    /**
     * 最后的视频mp4
     */
    public static String getMergedVideoPath(String workId) {
        return new File(StoragePaths.getProjectDir(workId), "merged.mp4").getAbsolutePath();
    }

    /**
     * 最后的音频aac
     */
    public static String getMergedAudioPath(String workId) {
        return new File(StoragePaths.getProjectDir(workId), "merged.aac").getAbsolutePath();
    }
}
