/*
 * Builds file paths for short-video recording. Per-take recordings live in a subfolder named by
 * key under the short_video directory, while merged outputs go in the project directory for the
 * same key.
 */
package com.obtara.module.play.mvp.shortvideo.path;

import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 录制文件路径
 */

public class ShortVideoFiles {

    public static File getCacheDir() {
        return StorageDirs.getNamedDir("short_video");
    }

    public static File getShortVideoDir(String key) {
        return StorageDirs.getNamedDir("short_video" + File.separator + key);
    }

    public static String getRecordMp4Path(String key, String classType) {
        // classType prefixes the file name, so takes of different types can share one key folder.
        // For key abc and classType 1, the file is 1_record.mp4 inside getShortVideoDir("abc").
        return new File(getShortVideoDir(key), classType+"_record.mp4").getAbsolutePath();
    }

    public static String getRecordWavPath(String key, String classType) {
        return new File(getShortVideoDir(key), classType+"_record.wav").getAbsolutePath();
    }

    public static String getAccompanyWavPath(String key, String classType) {
        return new File(getShortVideoDir(key), classType+ "_accompany.wav").getAbsolutePath();
    }

    public static String getMergedMp4Path(String key) {
        return new File(AppFileUtils.getProjectDir(key), "merged.mp4").getAbsolutePath();
    }

    public static String getTmpMergedMp4Path(String key) {
        return new File(AppFileUtils.getProjectDir(key), "tmp_merged.mp4").getAbsolutePath();
    }

    public static String getMergedAacPath(String key) {
        return new File(AppFileUtils.getProjectDir(key), "merged.aac").getAbsolutePath();
    }
}
