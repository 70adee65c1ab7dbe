/*
 * Resolves the app's storage directories and file paths, mostly under a hidden ".claw" folder at
 * the root of external storage, and creates directories as a side effect. Each external-storage
 * getter starts from getExternalStorageDir and checks the result is an existing directory. When
 * that check fails, some getters return null, while others fall back to an app-private directory
 * obtained from the application Context via ArmsUtils. Project paths build in layers: getClawDir,
 * then getProjectDir, then getImageSourceDir and the per-project file path helpers. The MD5
 * helpers turn a string into a lowercase hexadecimal digest, the form getSourceImagePath expects
 * for its file name.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StoragePaths {

    /**
     * 获取项目根目录
     * @return
     */
    public static File getClawDir() {
        File storagePath = getExternalStorageDir();
        // A null or non-directory root means external storage can't be used, so callers must
        // handle a null result.
        if (storagePath == null || !storagePath.isDirectory()) {
            return null;
        }
        // mkdirs creates the hidden folder on first use, so later getters can assume it exists
        // once this returns non-null.
        File clawFile = new File(storagePath, ".claw");
        if (!clawFile.exists()) {
            clawFile.mkdirs();
        }
        return clawFile;
    }

    // sdcard/.claw/project/projectName/imagesource
    public static File getImageSourceDir(String projectName) {
        // Calling this creates both the project directory and its imagesource child; it returns
        // null only when getClawDir does.
        File projectDir = getProjectDir(projectName);
        if (projectDir != null) {
            File imagesourceFile = new File(projectDir, "imagesource");
            if (!imagesourceFile.exists()) {
                imagesourceFile.mkdirs();
            }
            return imagesourceFile;
        }
        return null;
    }

    /**
     * Unlike the other getters, this takes the parent directory from the caller and creates that
     * parent, not the vocal_wave child it returns.
     */
    public static File getVocalWaveDir(File clawProfile) {
        if (!clawProfile.exists()) {
            clawProfile.mkdirs();
        }
        return new File(clawProfile, "vocal_wave");
    }

    // sdcard/.claw/audioeffect
    public static File getAudioEffectDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            // This fallback lives in app-private internal storage, so this method never returns
            // null, unlike getVideoDir.
            File f = ArmsUtils.getContext().getDir("audioeffect", Context.MODE_APPEND); // /data/user/0/包名/app_audioeffect
            if(!f.exists()) {
                f.mkdirs();
            }
            return f;
        }
        File projectFile = new File(storagePath, ".claw/audioeffect");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    // sdcard/.claw/video
    public static File getVideoDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            return null;
        }
        File projectFile = new File(storagePath, ".claw/video");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    // sdcard/.claw/project/projectName
    public static File getProjectDir(String projectName) {
        File clawDir = getClawDir();
        if (clawDir != null) {
            // The project name is joined in as a path segment, so a name containing separators
            // produces nested directories.
            File projectFile = new File(clawDir, "project" + File.separator + projectName);
            if (!projectFile.exists()) {
                projectFile.mkdirs();
            }
            return projectFile;
        }
        return null;
    }

    public static File getAiTempDir() {
        // Always internal app storage, with no dependence on external storage being available.
        File fileDir = ArmsUtils.getContext().getFilesDir();
        File file = new File(fileDir, "tmp_ai");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // sdcard/claw/export_video
    public static File getExportVideoDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            return null;
        }
        // This path has no leading dot, so exported videos sit in a visible "claw" folder, not in
        // the hidden ".claw" one.
        File projectFile = new File(storagePath, "claw/export_video");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    public static File getExternalStorageDir() {
        File file = null;
        // Normally the platform's external storage root; the catch path tries three fixed mount
        // points in order and keeps the last one even if none exist, so callers still check
        // isDirectory.
        try {
            file = Environment.getExternalStorageDirectory();
        } catch (NullPointerException e) { // may happen
            file = new File("/mnt/sdcard");
            if (!file.exists())
                file = new File("/storage/emulated/0");
            if (!file.exists())
                file = new File("/storage/sdcard0");
        }
        return file;
    }


    // sdcard/.claw/config
    public static String getConfigDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            return null;
        }
        File file = new File(storagePath, ".claw/config");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static File getPlaysingDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            return null;
        }
        File file = new File(storagePath, ".claw/playsing");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // sd/.claw/videoEffect
    public static File getVideoEffectDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            File f = ArmsUtils.getContext().getDir("videoEffect", Context.MODE_APPEND);
            if(!f.exists()) {
                f.mkdirs();
            }
            return f; // /data/user/0/包名/app_videoEffect
        }
        File projectFile = new File(storagePath, ".claw/videoEffect");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    // sd/.claw/soundWave
    public static File getSoundWaveDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            File f = ArmsUtils.getContext().getDir("soundWave",Context.MODE_APPEND);
            if(!f.exists()) {
                f.mkdirs();
            }
            return f; // /data/user/0/包名/app_soundWave
        }
        File projectFile = new File(storagePath, ".claw/soundWave");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    /*cover路径*/
    public static String getDefaultCoverPath(String projectName) {
        // The per-project path helpers all go through getProjectDir, so building a path also
        // creates the project directory.
        return getProjectDir(projectName) + File.separator + "default_cover.png";
    }

    public static String getCustomCoverPath(String projectName) {
        return getProjectDir(projectName) + File.separator + "custom_cover.png";
    }

    public static String getTargetVideoPath(String projectName) {
        return getProjectDir(projectName) + File.separator + "target.mp4";
    }

    public static String getHeadPhotoPath(String projectName) {
        return getProjectDir(projectName) + File.separator + "headphoto.jpg";
    }

    /**
     * With projectName "p1" and id "42", this yields the project directory followed by "/42.jpg".
     */
    public static String getProjectJpgPath(String projectName, String id) {
        return getProjectDir(projectName) + File.separator + id + ".jpg";
    }

    public static String getRecordingPath(String projectName) {
        // A literal "/" joins the name here, where the neighbouring helpers use File.separator.
        return getProjectDir(projectName) + "/" + "v_recording.aac";
    }

    /**
     * The md5 argument becomes the file name, so a value from md5Hex gives a 32-character name
     * plus ".jpg".
     */
    public static String getSourceImagePath(String projectName, String md5) {
        return getImageSourceDir(projectName) + File.separator + md5 + ".jpg";
    }

    /**
     * Digests the whole array in one update call; the NoSuchAlgorithmException branch logs the
     * exception and returns null.
     */
    public static byte[] md5(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Hex(String qiNiuKey) {
        // Null or empty input yields an empty string without any hashing.
        if (TextUtils.isEmpty(qiNiuKey)) {
            return "";
        }
        byte[] md5Byte = null;// md5加密的byte值
        try {
            // UTF-8 makes the digest the same on every device; the catch falls back to the
            // platform default charset.
            md5Byte = md5(qiNiuKey.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            md5Byte = md5(qiNiuKey.getBytes());
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (byte b : md5Byte) {
            // Adding 0x100 forces a three-digit hex string, and substring(1) drops the leading 1:
            // b = -1 gives 255 + 256 = 511, "1ff", then "ff"; b = 10 gives 266, "10a", then "0a".
            // Sixteen bytes therefore give 32 characters.
            stringBuilder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuilder.toString();
    }

    // sd/.claw/tanchang_asset
    public static File getTanchangAssetDir() {
        // Same fallback pattern as getAudioEffectDir, with an app-private "tanchang_asset"
        // directory used when external storage is unusable.
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            File f = ArmsUtils.getContext().getDir("tanchang_asset", Context.MODE_APPEND);
            if(!f.exists()) {
                f.mkdirs();
            }
            return f; // /data/user/0/包名/app_tanchang_asset
        }
        File projectFile = new File(storagePath, ".claw/tanchang_asset");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }

    // sd/.claw/official
    public static File getOfficialDir() {
        File storagePath = getExternalStorageDir();
        if (storagePath == null || !storagePath.isDirectory()) {
            // The fallback directory is returned without an exists check or mkdirs call here.
            File f = ArmsUtils.getContext().getDir("official", Context.MODE_APPEND);
            return f; // /data/user/0/包名/app_official
        }
        File projectFile = new File(storagePath, ".claw/official");
        if (!projectFile.exists()) {
            projectFile.mkdirs();
        }
        return projectFile;
    }
}
