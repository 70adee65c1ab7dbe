/*
 * Resolves the app's storage folders and creates them on demand, and adds small helpers for
 * Base64, MD5 and random sampling. Private folders come from the application context's getDir or
 * getFilesDir. Shared folders sit under the external storage root in .claw (and .ktv), and most of
 * those getters return null when the root is not a usable directory. Per-project files hang off a
 * project/<projectId> folder; the path helpers there only build strings from that folder and never
 * create the files themselves.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用文件操作工具
 */
public class AppFileUtils {

    /**
     * Returns the platform external storage root. If that call throws NullPointerException, it
     * probes three fixed mount paths in turn and keeps the last one tried, so the result may not
     * exist. The external getters below check isDirectory before using it.
     */
    public static File getExternalStorageDir() {
        File dir = null;
        try {
            dir = Environment.getExternalStorageDirectory();
        } catch (NullPointerException e) {
            dir = new File("/mnt/sdcard");
            if (!dir.exists())
                dir = new File("/storage/emulated/0");
            if (!dir.exists())
                dir = new File("/storage/sdcard0");
        }
        return dir;
    }

    /**
     * 创建以 tag 为名的指定根目录
     *
     * @param tag
     */
    public static File getNamedDir(String tag) {
        // Mode 0 is Context.MODE_PRIVATE, giving an app-private directory; the mkdirs call is a
        // second attempt if getDir did not leave the folder in place.
        File dir = ArmsUtils.getContext().getDir(tag, 0);
        if (!dir.exists())
            dir.mkdirs();

        return dir;
    }

    /**
     * 获取临时目录，不存在时使用 files 目录
     */
    public static File getTmpDir() {
        // If the private "tmp" folder still does not exist after getNamedDir, the app's files
        // directory is used instead.
        File tmp = getNamedDir("tmp");
        if (!tmp.exists()) {
            tmp = ArmsUtils.getContext().getFilesDir();
        }
        return tmp;
    }

    public static File getKtvDir() {
        return getNamedDir("ktv");
    }

    /***
     * 获取音频音效文件目录
     */
    public static File getAudioEffectDir() {
        // Same pattern as getNamedDir but with MODE_APPEND; getBeatsDir, getVideoEffectDir,
        // getSoundWaveDir and getTanchangAssetDir repeat it with their own folder names.
        File dir = ArmsUtils.getContext().getDir("audioeffect", Context.MODE_APPEND);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getBeatsDir() {
        File dir = ArmsUtils.getContext().getDir("beats", Context.MODE_APPEND);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * 获取 official 目录
     *
     * @return official 文件夹
     */
    public static File getOfficialDir() {
        // Prefers the hidden .claw/official folder on external storage and creates it. When the
        // root is missing or not a directory, it falls back to a private "official" folder instead
        // of returning null, unlike the other external getters.
        File externalStorageRoot = getExternalStorageDir();
        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            File dir = new File(externalStorageRoot, ".claw/official");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return ArmsUtils.getContext().getDir("official", Context.MODE_APPEND);
        }
    }

    /**
     * 获取视频特效目录
     */
    public static File getVideoEffectDir() {
        File dir = ArmsUtils.getContext().getDir("videoEffect", Context.MODE_APPEND);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * 获取 soundWave 目录
     */
    public static File getSoundWaveDir() {
        File dir = ArmsUtils.getContext().getDir("soundWave", Context.MODE_APPEND);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getTanchangAssetDir() {
        File dir = ArmsUtils.getContext().getDir("tanchang_asset", Context.MODE_APPEND);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Maps the URL-safe alphabet back to standard Base64 ('-' to '+', '_' to '/') before decoding,
     * so "a-b_" is decoded as "a+b/"; null in gives null out.
     */
    public static byte[] base64Decode(String data) {
        if (data == null) {
            return null;
        } else {
            data = data.replaceAll("-", "+");
            data = data.replaceAll("_", "/");
            return Base64.decode(data, Base64.NO_WRAP);
        }
    }

    /**
     * Returns null rather than a fallback when external storage is unusable, as getExportVideoDir,
     * getVideoDir, getVoiceMsgDir, getConfigPath, getMovieGiftDir and getApkFile also do, so
     * callers must null-check.
     */
    public static File getClawDir() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            File dir = new File(externalStorageRoot, ".claw");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return null;
        }
    }

    public static File getExportVideoDir() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            // This folder is "claw/export_video", without the leading dot used by the .claw
            // folders.
            File dir = new File(externalStorageRoot, "claw/export_video");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return null;
        }
    }

    public static File getVideoDir() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            File dir = new File(externalStorageRoot, ".claw/video");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return null;
        }
    }

    public static File getVoiceMsgDir() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            File dir = new File(externalStorageRoot, ".claw/voicemsg");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return null;
        }
    }

    public static File getTmpAiDir() {
        // The base here is the app's internal files directory, so this folder does not depend on
        // external storage.
        File externalStorageRoot = ArmsUtils.getContext().getFilesDir();
        File dir = new File(externalStorageRoot, "tmp_ai");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File getProjectDir(String projectId) {
        // Each project gets its own subfolder, named by projectId, inside the private "project"
        // folder; it is created on any call where it is absent.
        File dir = AppFileUtils.getNamedDir("project");
        File projectDir = new File(dir, projectId);
        if (!projectDir.exists())
            projectDir.mkdirs();

        return projectDir;
    }

    public static String getProjectFilePath(String projectId, @NonNull String filename) {
        // Builds the string from getProjectDir's result, which creates the project folder; the
        // file itself is not created. For example, projectId "p1" and filename "a.wav" give the p1
        // folder plus "/a.wav".
        return AppFileUtils.getProjectDir(projectId) + "/" + filename;
    }

    public static String getRecordingPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/v_recording.aac";
    }

    public static byte[] md5(byte[] target) {
        try {
            // Returns the raw 16-byte digest, or null if the MD5 algorithm is unavailable; in that
            // case the exception is only printed.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(target);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Hex(String target) {
        // Null or empty input yields "" rather than the digest of an empty string.
        if (TextUtils.isEmpty(target)) {
            return "";
        }

        byte[] md5Result = null;
        try {
            // UTF-8 is tried first; the platform default charset is used only if UTF-8 is reported
            // unsupported.
            md5Result = md5(target.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            md5Result = md5(target.getBytes());
        }

        StringBuilder builder = new StringBuilder();
        for (byte c : md5Result) {
            // Masking with 0xff turns the signed byte into 0..255. Adding 0x100 before formatting,
            // then dropping the first character, forces two hex digits: byte 0x0a gives "10a",
            // then "0a". The result is 32 lowercase hex characters.
            int i = c & 0xff;
            builder.append(Integer.toString(i + 0x100, 16).substring(1));
        }
        return builder.toString();
    }

    public static File getImageSourceDir(String projectId) {
        File dir = AppFileUtils.getProjectDir(projectId);
        if (dir != null) {
            File imageSourceDir = new File(dir, "imagesource");
            if (!imageSourceDir.exists())
                imageSourceDir.mkdirs();
            return imageSourceDir;
        }
        return null;
    }

    public static String getImagePath(String projectId, String imageName) {
        // The image name gets ".jpg" appended, so "frame1" becomes imagesource/frame1.jpg under
        // the project folder, and the imagesource folder is created on the way.
        return AppFileUtils.getImageSourceDir(projectId) + "/" + imageName + ".jpg";
    }

    public static String getCustomCoverPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/custom_cover.png";
    }

    public static String getDefaultCoverPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/default_cover.png";
    }

    public static String getVideoCoverPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/video_cover.jpg";
    }

    public static String getDefaultGifPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/default_gif.mp4";
    }

    public static String getCoverJpgPath(String projectId, String suffixName) {
        return AppFileUtils.getProjectDir(projectId) + "/" + suffixName + ".jpg";
    }

    /**
     * 头像图片路径
     *
     * @param projectId
     */
    public static String getHeadPhotoPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/headphoto.jpg";
    }

    public static String getTargetMp4Path(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/target.mp4";
    }

    public static String getTargetTmpPath(String projectId) {
        return AppFileUtils.getProjectDir(projectId) + "/target_tmp.aac";

    }

    public static boolean isRandomHit(int degree) {
        // The result is uniform over 1..degree, and only result == degree leaves a zero remainder,
        // so the chance of a hit is 1 in degree. Degree 1 always hits; degree 4 hits only when
        // result is 4.
        int result = (int) (Math.random() * degree) + 1;
        return result % degree == 0;
    }

    /***
     * 获取统一的配置文件根目录
     */
    public static String getConfigPath() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            // Returns the absolute path as a String rather than a File, or null when external
            // storage is unusable.
            File dir = new File(externalStorageRoot, ".claw/config");
            if (!dir.exists())
                dir.mkdirs();
            return dir.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static File getVocalWaveDir(File dir) {
        // Only the given parent folder is created; the returned vocal_wave File is not created
        // here.
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, "vocal_wave");
    }

    public static File getMovieGiftDir() {
        File externalStorageRoot = AppFileUtils.getExternalStorageDir();

        if (externalStorageRoot != null && externalStorageRoot.isDirectory()) {
            // This one sits under ".ktv" rather than ".claw".
            File dir = new File(externalStorageRoot, ".ktv/movie_gift");
            if (!dir.exists())
                dir.mkdirs();
            return dir;
        } else {
            return null;
        }
    }

    public static File getApkFile(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File externalStorageRoot = getExternalStorageDir();
        if (externalStorageRoot == null || !externalStorageRoot.isDirectory()) {
            return null;
        }
        File apkDirectory = new File(externalStorageRoot, ".claw/apk");
        if (apkDirectory.exists()) {
            File[] files = apkDirectory.listFiles();
            for (File file : files != null ? files : new File[0]) {
                // Any file in .claw/apk whose lowercased name does not contain name is deleted.
                // Name itself is compared as given, so name "a.apk" keeps both "A.apk" and
                // "xa.apk".
                if (!file.getName().toLowerCase().contains(name)) {
                    file.delete();
                }
            }
        } else {
            apkDirectory.mkdirs();
        }
        // The returned File is not created here. If the folder was just made, there was nothing to
        // clean up.
        return new File(apkDirectory, name);
    }
}
