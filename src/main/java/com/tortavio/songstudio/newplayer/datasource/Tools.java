/*
 * Hashes a string to lowercase hex MD5 over its UTF-8 bytes, and cuts a path down to its last
 * segment. Each method first passes its arguments to PatchProxy with the shared
 * changeQuickRedirect field. When that result reports isSupported, the method returns it instead
 * of running its body.
 */
package com.tortavio.songstudio.newplayer.datasource;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String md5sum(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true
                , 4660, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] dis = md5.digest(src.getBytes(StandardCharsets.UTF_8));
            // Each byte is masked with 0xFF so negative bytes print as two hex digits: -1 becomes
            // 255, giving "ff", while 10 gives "a" and is padded to "0a", so the 16 digest bytes
            // yield 32 characters.
            for (byte b : dis) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                result.append(hex);
            }
            return result.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; the input comes back unhashed.
        return src;
    }

    public static String getFileName(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, null, changeQuickRedirect, true
                , 4661, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (src == null) {
            return null;
        }
        if (src.length() == 0) {
            return src;
        }
        // The result keeps the slash, so "/a/b.mp3" yields "/b.mp3".
        int lastSlash = src.lastIndexOf("/");
        return src.substring(lastSlash);
    }
}
