/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the key string's
 * bytes and the same fixed IV in every call. encrypt routes through encryptBase64, which prefers
 * android.util.Base64 with the URL_SAFE flag and falls back to Base64Codec. encryptUrlSafe routes
 * through encryptUrlSafeBytes, which always uses Base64Codec and strips padding. decrypt first
 * tries the platform URL-safe decoder; on any exception it maps the URL-safe characters back and
 * retries with Base64Codec.
 */
package com.obtara.common.sdk.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解码urlsafe base64字符串
    public static String decrypt(String key, String urlSafeB64Str) throws Exception {

        // When a loaded patch supplies this method, PatchProxy.proxy runs it and its result is
        // returned instead; each method here opens with this guard under its own id.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, urlSafeB64Str}, null, changeQuickRedirect, true, 10655, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }


        // Input that StringUtils2.isBlank reports as blank yields an empty string without touching
        // the key or cipher.
        if (StringUtils2.isBlank(urlSafeB64Str)) {
            return "";
        }

        byte[] doFinal = null;
        // The catch also covers failures inside decryptBytes, so a decryption error, not only a
        // decoding error, leads to the second attempt through Base64Codec.
        try {
            byte[] b64Raw = Base64.decode(urlSafeB64Str, Base64.URL_SAFE);
            doFinal = decryptBytes(key, b64Raw);
        } catch (Exception e) {
            // Base64Codec only accepts the standard alphabet, so '-' and '_' are turned back into
            // '+' and '/' before it decodes.
            urlSafeB64Str = urlSafeB64Str.replaceAll("-", "+").replaceAll("_", "/");
            byte[] b64Raw = Base64Codec.decode(urlSafeB64Str);
            doFinal = decryptBytes(key, b64Raw);
        }
        // The plaintext bytes become a String in the platform default charset, matching the
        // getBytes calls on the encrypt side.
        return (new String(doFinal));
    }

    // DES encryption, result as url-safe base64
    public static String encrypt(String key, String tgt) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tgt}, null, changeQuickRedirect, true, 10650, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        return encryptBase64(key, tgt.getBytes());
    }

    /**
     * DES encryption, result as url-safe base64 without padding or whitespace.
     *
     * @param key
     * @param tgt
     * @return
     * @throws Exception
     */
    public static String encryptUrlSafe(String key, String tgt) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tgt}, null, changeQuickRedirect, true, 10651, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        return encryptUrlSafeBytes(key, tgt.getBytes());
    }

    // Falls back to the bundled codec when android.util.Base64 is unavailable
    private static String encryptBase64(String key, byte[] tgt) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tgt}, null, changeQuickRedirect, true, 10652, new Class[]{String.class, byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        // DESKeySpec reads the first 8 bytes of the key string, so a shorter key fails here and
        // later bytes have no effect.
        DESKeySpec dkS = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dkS);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec ivParam = new IvParameterSpec("12345678".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
        byte[] encryptBytes = cipher.doFinal(tgt);
        try {
            // With only URL_SAFE set, the platform encoder keeps '=' padding and adds line breaks,
            // unlike the fallback below.
            return Base64.encodeToString(encryptBytes, Base64.URL_SAFE);
        } catch (NoClassDefFoundError e) {
            // The fallback swaps in URL-safe characters and drops padding: 5 plaintext bytes pad
            // to 8 cipher bytes, which encode to 12 characters ending in one '=' and leave 11.
            return Base64Codec.encode(encryptBytes).replaceAll("\\+", "-").replaceAll("/", "_")
                .replaceAll("=", "");
        }
    }

    private static String encryptUrlSafeBytes(String key, byte[] tgt) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tgt}, null, changeQuickRedirect, true, 10653, new Class[]{String.class, byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }

        DESKeySpec dkS = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dkS);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec ivParam = new IvParameterSpec("12345678".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParam);
        byte[] doFinal = cipher.doFinal(tgt);
        // The cipher setup matches encryptBase64, but the encoding always comes from Base64Codec,
        // with '+' and '/' swapped for '-' and '_' and every '=' removed.
        return Base64Codec.encode(doFinal).replaceAll("\\+", "-").replaceAll("/", "_")
            .replaceAll("=", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", "");
    }

    private static byte[] decryptBytes(String key, byte[] tgt) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, tgt}, null, changeQuickRedirect, true, 10657, new Class[]{String.class, byte[].class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[])proxyResult.result;
        }


        DESKeySpec dkS = new DESKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dkS);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec ivParam = new IvParameterSpec("12345678".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
        byte[] doFinal = cipher.doFinal(tgt);
        return (doFinal);
    }
}
