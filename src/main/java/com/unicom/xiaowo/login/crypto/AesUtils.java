/*
 * AES/CBC/PKCS5Padding helpers: generateRandomKey builds a 16-character key from a UUID, encrypt
 * turns UTF-8 text into a Base64-style string through the chained base64Encode, base64Encode2 and
 * base64Encode3, and decrypt takes hex ciphertext back to text. Both encrypt and decrypt catch
 * every exception and return null.
 */
package com.unicom.xiaowo.login.crypto;

import android.text.TextUtils;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static byte[] IV = "0000000000000000".getBytes();

    public static String generateRandomKey() {
        String fill = "";
        try {
            // A UUID string without its dashes has 32 hex characters, so the key is cut to 16,
            // which as 16 bytes suits AES-128; if an exception occurs, the initial value is
            // returned.
            String uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replace("-", "");
                if (uuid.length() >= 16) {
                    uuid = uuid.substring(0, 16);
                }
                fill = uuid;
            }
        } catch (Exception e) {
        }

        return fill;
    }

    /**
     * 加密函数，采用AES/CBC/PKCS5Padding 模式进行加密
     *
     * @param plaintext 需要加密的原文
     * @param aesKey    加密密钥
     * @return String 加密之后的字符串(base64)
     */
    public static String encrypt(String plaintext, String aesKey) {
        try {
            // getBytes uses the platform charset, and the key must come to 16, 24 or 32 bytes, or
            // init throws and null is returned.
            SecretKeySpec aes = new SecretKeySpec(aesKey.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] ivBytes = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.ENCRYPT_MODE, aes, ivParameterSpec);

            byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));

            return base64Encode(cipherText);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * base64 编码
     *
     * @param src 需要编码的字节数组
     * @return String base64编码后的结构
     */
    private static String base64Encode(byte[] src) {
        int srcLength = src.length;
        StringBuffer dst = new StringBuffer(srcLength * 3 / 2);
        int index = 0;
        int n = 0;
        final char[] alphabet = BASE64_ALPHABET;

        // srcEnd is the last index at which a full three-byte group can still start; an empty
        // array gives -3, so no group is read and the result has no characters.
        int srcEnd = srcLength - 3;

        return base64Encode2(src, dst, index, n, alphabet,
                srcEnd);
    }


    private static String base64Encode2(byte[] src, StringBuffer dst, int index, int n,
                                        final char[] alphabet, int srcEnd) {
        // Each pass packs three bytes into 24 bits and emits four 6-bit characters; for 7 bytes,
        // groups start at 0 and 3, index ends at 6, and one byte is left for base64Encode3.
        while (index <= srcEnd) {
            int bits = (src[index++] & 0xff) << 16 | (src[index++] & 0xff) << 8
                    | src[index++] & 0xff;

            dst.append(alphabet[bits >> 18 & 0x3f]);
            dst.append(alphabet[bits >> 12 & 0x3f]);
            dst.append(alphabet[bits >> 6 & 0x3f]);
            dst.append(alphabet[bits & 0x3f]);

            // 每15组后插入一个空格
            if (n++ >= 14) {
                n = 0;
                dst.append(" ");
            }
        }
        return base64Encode3(src, dst, index, alphabet);
    }

    private static String base64Encode3(byte[] src, StringBuffer dst, int index,
                                        final char[] alphabet) {
        // tail is 0, 1 or 2 because the loop stops once fewer than three bytes remain; one
        // leftover byte yields two characters and two leftover bytes yield three.
        int tail = src.length - index;
        if (tail == 1) {
            int bits = (src[index++] & 0xff) << 16;

            dst.append(alphabet[bits >> 18 & 0x3f]);
            dst.append(alphabet[bits >> 12 & 0x3f]);
            dst.append("");
            dst.append("");
        } else if (tail == 2) {
            int bits = (src[index++] & 0xff) << 16 | (src[index++] & 0xff) << 8;

            dst.append(alphabet[bits >> 18 & 0x3f]);
            dst.append(alphabet[bits >> 12 & 0x3f]);
            dst.append(alphabet[bits >> 6 & 0x3f]);
            dst.append("");
        }
        return dst.toString();
    }

    /**
     * 16进制字符转化为byte数组
     *
     * @param input 16进制字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexToBytes(String input) {
        if (input == null) {
            return null;
        }
        char[] hex = input.toCharArray();
        // Two characters make one byte, so an odd final character is ignored; "ff" gives
        // (15<<4)|15 = 255, which is shifted to -1 to fit a signed byte.
        byte[] buffer = new byte[hex.length / 2];
        for (int i = 0; i < buffer.length; i++) {
            int i1 = Character.digit(hex[i * 2], 16);
            int i2 = (i1 << 4) | Character.digit(hex[i * 2 + 1], 16);
            if (i2 > 127)
                i2 -= 256;
            buffer[i] = (byte) i2;
        }

        return buffer;
    }

    /**
     * 解密函数, AES/CBC/PKCS5Padding模式
     *
     * @param input  需要解密的字符串（16进制），密文
     * @param aesKey 解密密钥
     * @return String 解密之后的字符串
     */
    public static String decrypt(String input, String aesKey) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            // The ciphertext arrives as hex, unlike the Base64-style output of encrypt, and the
            // plaintext is decoded with the platform charset.
            byte[] byteMi = hexToBytes(input);
            byte[] decryptedData = cipher.doFinal(byteMi);

            return new String(decryptedData);
        } catch (Exception e) {
        }
        return null;

    }

    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
}
