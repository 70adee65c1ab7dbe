/*
 * Provides static helpers for MD5 hashing and for finding or creating storage directories. md5Hex
 * encodes a string as UTF-8, hashes it with digestMd5 and renders the result as lowercase hex.
 * getVoiceMessageDir builds on getExternalStorageDir. getProjectDir builds on getNamedDir, which
 * uses the app-private directories of the ArmsUtils context. Each method first asks PatchProxy,
 * via the shared changeQuickRedirect field, whether to return a substitute result instead of
 * running its own body.
 */
package com.obtara.common.service.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils2 {
    /**
     * Shared by every method here: whenever PatchProxy.proxy reports isSupported for this
     * redirect, the method returns the proxied result and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] digestMd5(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 11094,
                new Class[]{byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        try {
            // MD5 yields 16 bytes; if the algorithm is unavailable, the stack trace is printed and
            // null is returned.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5Hex(String src) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true, 11093,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        byte[] b = null;
        try {
            b = FileUtils2.digestMd5(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is rejected.
            b = FileUtils2.digestMd5(src.getBytes());
        }
        StringBuilder md5sb = new StringBuilder();
        for (byte b1 : b) {
            // Adding 256 forces three hex digits so that substring(1) keeps a leading zero, for
            // example 0x0A gives 266, then "10a", then "0a", and byte -1 gives 255+256=511, then
            // "1ff", then "ff"; 16 bytes therefore give 32 characters.
            md5sb.append(Integer.toString(256 + (b1 & 0xFF), 16).substring(1));
        }
        return md5sb.toString();
    }

    public static File getExternalStorageDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11095, new Class[0],
                File.class);
        if (result.isSupported) {
            return (File) result.result;
        }

        File externalDir = null;
        try {
            externalDir = Environment.getExternalStorageDirectory();
        } catch (NullPointerException e) {
            // When the Environment call throws a NullPointerException, fixed paths are tried in
            // this order; if none exists, the last candidate is returned anyway.
            externalDir = new File("/mnt/sdcard");
            if (!externalDir.exists()) {
                externalDir = new File("/storage/emulated/0");
            }
            if (!externalDir.exists()) {
                externalDir = new File("/storage/sdcard0");
            }
        }
        return externalDir;
    }

    /**
     * 获取 sdcard 上保存语音消息的目录
     */
    public static File getVoiceMessageDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11119, new Class[0],
                File.class);
        if (result.isSupported) {
            return (File) result.result;
        }

        File extarnal = getExternalStorageDir();
        // A null or non-directory storage root makes this return null.
        if (extarnal != null && extarnal.isDirectory()) {
            // mkdirs creates both the hidden parent and the voicemsg level when needed.
            File dir = new File(extarnal, ".claw/voicemsg");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getProjectDir(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, null, changeQuickRedirect, true, 11121,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Each project gets a subdirectory named by projectId under the app-private "project"
        // directory, created on first request.
        File projectDir = FileUtils2.getNamedDir("project");
        File target = new File(projectDir, projectId);
        if (!target.exists()) {
            target.mkdirs();
        }
        return target;
    }

    public static File getNamedDir(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 11096,
                new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }

        Context context = ArmsUtils.getContext();
        // MODE_PRIVATE directories belong to this app; Context.getDir already creates the
        // directory, so the exists check covers only the case where creation did not happen.
        File root = context.getDir(name, Context.MODE_PRIVATE);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }
}
