/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding and turns ciphertext into
 * URL-safe Base64 text and back. The public string methods turn text into bytes with the default
 * charset and pass them to the byte-level encode, encodeUrl and decode. Each of those builds the
 * key from the key string's bytes and uses the same fixed IV, so text from either encoder decrypts
 * with decode given the same key. Every method first offers its call to PatchProxy and returns the
 * patch result when it reports support.
 */
package com.tortavio.songstudio.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncode {

    /**
     * PKCS5 padding fills up to whole 8-byte blocks, so 5 input bytes give 8 bytes of ciphertext
     * and 8 input bytes give 16.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 先做URL安全的base64解码，解码失败时改用本地Base64，再用key解密
     */
    public static String decode(String key, String data) throws Exception {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5709, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Null or empty data returns "" without touching the key.
            if (TextUtils.isEmpty(data)) {
                return "";
            } else {
                byte[] datasource;
                // The catch also covers decryption errors such as a wrong key, not only a bad
                // Base64 decode, and then the retry below decrypts again.
                try {
                    datasource = decode(key, android.util.Base64.decode(data, android.util.Base64.URL_SAFE));
                } catch (Exception e) {
                    // Restores the standard alphabet ('-' to '+', '_' to '/') before the local
                    // decoder runs.
                    datasource = decode(key, com.tortavio.songstudio.util.Base64.decode(data.replaceAll("-", "+").replaceAll("_", "/")));
                }
                // Uses the default charset, the same one encode uses through getBytes.
                return new String(datasource);
            }
        }

    }

    /**
     * 把字符串code先做URL安全的base64解码，再用security解密
     */
    public static String decodeUrl(String security, String code) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{security, code}, null, changeQuickRedirect, true, 5710, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Always uses the local decoder with no empty check, so a null code throws; "ab-_"
            // becomes "ab+/" before decoding.
            byte[] datasource = decode(security, com.tortavio.songstudio.util.Base64.decode(code.replaceAll("-", "+").replaceAll("_", "/")));
            return new String(datasource);
        }
    }

    /**
     * 把字符串data用key加密，然后做URL安全的base64编码
     */
    public static String encode(String key, String data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5705, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Uses the default charset, matching the new String(...) in decode.
            return encode(key, data.getBytes());
        }
    }

    /**
     * Url版本，结果去掉填充和空白字符
     */
    public static String encodeUrl(String key, String data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5706, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return encodeUrl(key, data.getBytes());
        }
    }

    /**
     * Encrypts the bytes and Base64-encodes them with the URL-safe alphabet. On Android the output
     * keeps '=' padding and the line breaks that URL_SAFE adds without NO_WRAP. The local fallback
     * output has '=' removed. DESKeySpec reads the first 8 key bytes and throws
     * InvalidKeyException when there are fewer.
     */
    private static String encode(String key, byte[] data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5707, new Class[]{String.class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // DES in CBC mode needs an 8-byte IV, and this string gives exactly 8 ASCII bytes; any
            // other length makes cipher.init throw.
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte encryptedData[] = cipher.doFinal(data);
            try {
                return android.util.Base64.encodeToString(encryptedData, android.util.Base64.URL_SAFE);
            }catch (NoClassDefFoundError e){
                // android.util.Base64 is unavailable outside Android
                return com.tortavio.songstudio.util.Base64.encode(encryptedData).replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "");
            }
        }
    }

    /**
     * Always uses the local Base64, then strips '=', CR, LF and spaces to leave one unbroken
     * token. For example, 8 bytes of ciphertext encode to 12 characters with one '=', leaving 11.
     */
    private static String encodeUrl(String key, byte[] data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5708, new Class[]{String.class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte encryptedData[] = cipher.doFinal(data);
            return com.tortavio.songstudio.util.Base64.encode(encryptedData).replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "").replaceAll("\r", "")
                    .replaceAll("\n", "").replaceAll(" ", "");
        }
    }

    /**
     * Reverses encode after the Base64 step, using the same key derivation and IV. It throws
     * IllegalBlockSizeException when the data length is not a multiple of 8, and usually
     * BadPaddingException when the key is wrong.
     */
    public static byte[] decode(String key, byte[] data) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, data}, null, changeQuickRedirect, true, 5711, new Class[]{String.class, byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return cipher.doFinal(data);
        }
    }

}
