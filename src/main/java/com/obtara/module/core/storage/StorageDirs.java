/*
 * Resolves the app's named storage folders, creating child folders when they are missing, and
 * trims the work download temp folder. Child folders under a known parent go through
 * getOrCreateChildDir, which yields null when the parent is null or not a directory. Chains such
 * as getWeexDir therefore return null whenever the external cache directory fails that check.
 * Top-level named folders come from AppFileUtils.
 */
package com.obtara.module.core.storage;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.file.AppDirs;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

public class StorageDirs {

    private static final String TAG = "b";

    private static File getOrCreateChildDir(File parent, @NonNull String dirChild) {
        if (parent == null || !parent.isDirectory()) {
            return null;
        }

        File dir = new File(parent, dirChild);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File can name a folder that does not
            // exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAudioEffectDir() {
        return AppFileUtils.getNamedDir("audioeffect");
    }

    public static File getClawDir() {
        return getOrCreateChildDir(AppDirs.getExternalCacheDirectory(), ".claw");
    }

    public static File getInstrumentDir() {
        // Creates its folder without the parent check that getOrCreateChildDir applies.
        File parent = getPlaysingDir();
        File dir = new File(parent,  "instrument");

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getMagicDownloadDir() {
        return getOrCreateChildDir(getPlaysingDir(), "magicdownload");
    }

    public static File getMagicBuildinDir() {
        return getOrCreateChildDir(getPlaysingDir(), "magicbuildin");
    }

    public static File getPlaysingDir() {
        return AppFileUtils.getNamedDir("playsing");
    }

    public static File getPlayerCacheDir() {
        return getOrCreateChildDir(getPlaysingDir(), "player_cache");
    }

    public static File getAutoMergeCardDir() {
        return AppFileUtils.getNamedDir("autoMergeCard");
    }

    public static File getWeexDir() {
        return getOrCreateChildDir(getClawDir(), "weex");
    }

    public static File getWorkTmpDir() {
        return getOrCreateChildDir(getPlaysingDir(), "work_tmp");
    }

    /**
     * Differs from AppFileUtils.getNamedDir: this folder lives under .claw in the external cache
     * directory.
     */
    public static File getNamedDir(@NonNull String dirName) {
        return getOrCreateChildDir(getClawDir(), dirName);
    }

    /**
     * 清理作品下载tmp目录：文件数不少于5个时，删除其中修改时间最早的一个文件
     */
    public static void clearDownloadTmpCache() {
        File workDir = getWorkTmpDir();

        // Returns quietly when work_tmp could not be resolved or does not exist.
        if (workDir == null ||!workDir.exists()) {
            return;
        }

        File[] files = workDir.listFiles();

        if (!workDir.isDirectory()
                || files.length < 5) {

            CLog.d(TAG, "clearMediaDownloadTmpDirCache--缓存文件数量大小为：" + files.length + ", 小于 5");
            return;
        }

        CLog.d(TAG, "clearMediaDownloadTmpDirCache--缓存文件数量大小为：" + files.length + "，开始删除文件");

        // Starts from entry 0 and keeps the entry with the smallest lastModified. The strict
        // less-than keeps the earlier index on ties, e.g. times 30, 10, 20, 10 delete index 1.
        long lastFileTime = files[0].lastModified();
        int deleteIndex = 0;

        for (int i = 0; i < workDir.listFiles().length; i++) {
            if (files[i].lastModified() < lastFileTime) {
                lastFileTime = files[i].lastModified();
                deleteIndex = i;
            }
        }

        CLog.d(TAG, "clearMediaDownloadTmpDirCache--删除文件：" + files[deleteIndex]);
        // Only one entry is removed per call, so a folder of 7 files shrinks to 6.
        FileUtil2.deleteFile(files[deleteIndex]);
    }

}
