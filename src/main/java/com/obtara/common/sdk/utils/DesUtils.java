/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed IV and a
 * key string, and carries the ciphertext as URL-safe Base64 text. Each cipher method builds a
 * fresh key and Cipher per call, so only the two constants are shared between calls. decrypt
 * reverses the Base64 step with Android's decoder first and retries with Base64Utils when that
 * path throws.
 */
package com.obtara.common.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {


    public static String decrypt(String secretKey, String data) throws Exception {
        if (StringUtils.isBlank(data)) {
            // Blank input, null included, yields an empty string without touching the cipher.
            return "";
        }
        byte[] bytes;
        try {
            bytes = decryptBytes(secretKey, Base64.decode(data, Base64.URL_SAFE));
        } catch (Exception e) {
            // 系统Base64解码或解密失败时，改用Base64Utils解码后重试
            bytes = decryptBytes(secretKey, Base64Utils.decode(data.replaceAll("-", "+").replaceAll("_", "/")));
        }
        // Bytes become text in the platform default charset, matching the plain getBytes used by
        // the encrypt methods.
        return new String(bytes);
    }

    public static String encrypt(String secretKey, String data) throws Exception {
        return encryptBytes(secretKey, data.getBytes());
    }

    public static String encryptUrlSafe(String secretKey, String data) throws Exception {
        return encryptToUrlSafe(secretKey, data.getBytes());
    }

    private static String encryptBytes(String secretKey, byte[] data) throws Exception {
        // DESKeySpec takes the first 8 bytes of the key's default-charset encoding and throws
        // InvalidKeyException if there are fewer than 8.
        DESKeySpec des = new DESKeySpec(secretKey.getBytes());
        SecretKey k = SecretKeyFactory.getInstance("DES").generateSecret(des);
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(IV.getBytes()));
        byte[] bytes = c.doFinal(data);
        try {
            // With only URL_SAFE set, Android's encoder keeps '=' padding and wraps long output
            // with newlines, while the fallback below strips padding.
            String encode = Base64.encodeToString(bytes, Base64.URL_SAFE);
            return encode;
        } catch (NoClassDefFoundError e) {
            // 系统Base64不可用时，改用Base64Utils并转成URL安全格式
            String encode = Base64Utils.encode(bytes);
            return encode.replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "");
        }
    }


    private static String encryptToUrlSafe(String secretKey, byte[] data) throws Exception {
        DESKeySpec des = new DESKeySpec(secretKey.getBytes());
        SecretKey k = SecretKeyFactory.getInstance("DES").generateSecret(des);
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(IV.getBytes()));
        byte[] bytes = c.doFinal(data);
        // Always uses Base64Utils, which emits no line breaks, then maps '+' and '/' to '-' and
        // '_' and drops padding and whitespace.
        String encode = Base64Utils.encode(bytes);
        return encode.replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll(" ", "");
    }

    public static byte[] decryptBytes(String key, byte[] data) throws Exception {
        DESKeySpec des = new DESKeySpec(key.getBytes());
        SecretKey k = SecretKeyFactory.getInstance("DES").generateSecret(des);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IV.getBytes()));
        // doFinal throws when the input length is not a multiple of 8 or the decrypted padding
        // does not check out.
        return cipher.doFinal(data);
    }

    private static final String IV = "12345678";
    /**
     * IV and ALGORITHM are used by every cipher method here; changing either breaks decryption of
     * text already produced.
     */
    private static final String ALGORITHM = "DES/CBC/PKCS5Padding";

}
