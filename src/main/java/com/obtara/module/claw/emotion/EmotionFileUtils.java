/*
 * Maps a name to a file in the emotion directory, using StoragePaths.md5Hex of the name as the
 * file name, and looks names up in that directory's listing. Every request for the directory goes
 * through createEmotionDir, which creates it if absent. The "emotion" folder under the app's
 * internal files directory is used when that exists as a directory; otherwise it falls back to a
 * context-private "claw_emotion" directory.
 */
package com.obtara.module.claw.emotion;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.storage.AppDirs;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

public class EmotionFileUtils {

    public static File getEmotionFile(String pName) {
        String fileName = StoragePaths.md5Hex(pName);
        return new File(getEmotionDir(), fileName);
    }

    /**
     * Compares pName against the raw entry names with no hashing, so a file made by getEmotionFile
     * is found only when its hashed name is passed in; a null listing (directory missing or
     * unreadable) gives false.
     */
    public static boolean containsFile(String pName) {
        String[] files = getEmotionDir().list();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && pName.equals(files[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Because this always delegates to createEmotionDir, a directory deleted at runtime is
     * recreated on the next call.
     */
    public static File getEmotionDir() {
        return createEmotionDir();
    }

    private static File createEmotionDir() {
        File toDir = AppDirs.getInternalFilesDir();
        if (toDir != null && toDir.isDirectory()) {
            File emotionDir = new File(toDir, "emotion");
            if (!emotionDir.exists()) {
                emotionDir.mkdirs();
            }
            return emotionDir;
        } else {
            // Fallback used when the internal files directory is null or not a directory.
            File emotionDir = ArmsUtils.getContext().getDir("claw_emotion", Context.MODE_APPEND);
            if (!emotionDir.exists()) {
                emotionDir.mkdirs();
            }
            File emotionSubDir = new File(emotionDir, "");
            emotionSubDir.mkdir();
            return emotionSubDir;
        }
    }
}
