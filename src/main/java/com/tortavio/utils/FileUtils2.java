/*
 * Hashes strings to lowercase hex MD5 and resolves app directories under external storage. The
 * string md5 overload encodes the text as UTF-8 and delegates to the byte overload, then
 * hex-formats the digest. Each directory getter starts from getExternalDir, appends a subpath and
 * creates it if absent. Every method first lets PatchProxy supply a patched result. When the
 * external root is null or not a directory, getClawDir and getVideoDir return null, while
 * getRecordDir and getFontDir fall back to app-private directories from the ArmsUtils context.
 */
package com.tortavio.utils;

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

/**
 * md5
 * 文件夹
 */
public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5(String decrypted){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{decrypted},null , changeQuickRedirect, true, 6336, new Class[]{String.class}, String.class);
        if (result.isSupported)
            return (String) result.result;
        // Null or empty input returns an empty string instead of a digest.
        if(TextUtils.isEmpty(decrypted)){
            return "";
        }
        byte[] encryptedIndex;
        try {
            encryptedIndex = md5(decrypted.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // This branch uses the platform default charset, so non-ASCII text could hash to
            // different bytes than the UTF-8 path.
            encryptedIndex = md5(decrypted.getBytes());
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : encryptedIndex) {
            // Masking turns the signed byte into 0–255; for example, byte -1 becomes 255 and is
            // written as "ff".
            int val = ((int) b) & 0xff;
            // Values below 16 print as a single hex digit, so a leading zero keeps every byte at
            // two characters and the full digest at 32.
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(val, 16));
        }
        return sb.toString();
    }

    public static byte[] md5(byte[] message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message},null , changeQuickRedirect, true, 6337, new Class[]{byte[].class}, byte[].class);
        if (result.isSupported)
            return (byte[]) result.result;
        // Remains null when the MD5 algorithm is unavailable, and that null is returned.
        byte[] encryptedIndex = null ;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message);
            encryptedIndex = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encryptedIndex;
    }

    public static File getClawDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null , changeQuickRedirect, true, 6339, new Class[]{}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File saveDir = getExternalDir();
        if (saveDir != null && saveDir.isDirectory()) {
            saveDir = new File(saveDir, ".claw");
            // The result of mkdirs is not checked, so the returned File is not confirmed to exist.
            if (!saveDir.exists())
                saveDir.mkdirs();
            return saveDir;
        } else {
            return null;
        }
    }

    public static File getVideoDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null , changeQuickRedirect, true, 6340, new Class[]{}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File saveDir = getExternalDir();
        if (saveDir != null && saveDir.isDirectory()) {
            // Because the subpath contains a slash, mkdirs creates both the .ktv and video levels
            // when needed.
            saveDir = new File(saveDir, ".ktv/video");
            if (!saveDir.exists())
                saveDir.mkdirs();
            return saveDir;
        } else {
            return null;
        }
    }

    public static File getRecordDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null , changeQuickRedirect, true, 6343, new Class[]{}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File saveDir = getExternalDir();
        if (saveDir != null && saveDir.isDirectory()) {
            saveDir = new File(saveDir, ".ktv/record");
            if (!saveDir.exists())
                saveDir.mkdirs();
            return saveDir;
        } else {
            // Context.getDir creates the private directory on demand, so the exists check only
            // matters if it was deleted in between.
            File filesDir = ArmsUtils.getContext().getDir("record", Context.MODE_APPEND);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            return filesDir;
        }
    }

    public static File getFontDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null , changeQuickRedirect, true, 6342, new Class[]{}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File saveDir = getExternalDir();
        if (saveDir != null && saveDir.isDirectory()) {
            saveDir = new File(saveDir, ".ktv/font");
            if (!saveDir.exists())
                saveDir.mkdirs();
            return saveDir;
        } else {
            // Unlike the record branch, there is no exists check here, and getDir's own creation
            // is relied on.
            return ArmsUtils.getContext().getDir("font", Context.MODE_APPEND);
        }
    }

    public static File getExternalDir(){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},null , changeQuickRedirect, true, 6338, new Class[]{}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File externalDirectory;
        try {
            // If this throws NullPointerException, three fixed paths are probed in order. When
            // none exists, the last candidate is still returned, and callers' isDirectory checks
            // then reject it.
            externalDirectory = Environment
                    .getExternalStorageDirectory();
        } catch (NullPointerException e) {
            externalDirectory = new File("/mnt/sdcard");
            if (!externalDirectory.exists()) {
                externalDirectory = new File("/storage/emulated/0");
            }
            if (!externalDirectory.exists()) {
                externalDirectory = new File("/storage/sdcard0");
            }
        }
        return externalDirectory;
    }
}
