/*
 * Resolves where emotion packages are stored and checks for a package by file name.
 */
package com.obtara.module.claw.emotion;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.file.AppDirs;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 表情文件路径相关管理类
 */
public class EmotionFiles {


    /**
     * The file name is the MD5 hex of the package id, so any id maps to a fixed-length name in the
     * emotion dir.
     */
    public static File getEmotionFile(String packageId) {
        return new File(getEmotionDir(), AppFileUtils.md5Hex(packageId));
    }

    /**
     * Matches flag exactly and case-sensitively against top-level names only; a null listing, such
     * as from an unreadable dir, gives false.
     */
    public static boolean hasEmotion(String flag) {
        boolean bFlag = false;
        String[] fileList = getEmotionDir().list();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i] != null && flag.equals(fileList[i])) {
                    bFlag = true;
                    break;
                }
            }
        }
        return bFlag;
    }

    public static File getEmotionDir() {
        return resolveEmotionDir();
    }

    /**
     * Uses an "emotion" folder under AppDirs' files directory when that is a directory, otherwise
     * the app-private "claw_emotion" dir from Context.getDir; each call creates the folder if
     * needed.
     */
    private static File resolveEmotionDir() {
        File sdcardFilesDir = AppDirs.getFilesDirectory();
        if (sdcardFilesDir != null && sdcardFilesDir.isDirectory()) {
            File f = new File(sdcardFilesDir, "emotion");
            if (!f.exists()) {
                f.mkdirs();
            }
            return f;
        }
        Context context = ArmsUtils.getContext();
        File emotionDir = context.getDir("claw_emotion", Context.MODE_APPEND);
        if (!emotionDir.exists()) {
            emotionDir.mkdirs();
        }
        File dir = new File(emotionDir, "");
        dir.mkdir();
        return dir;
    }

}
