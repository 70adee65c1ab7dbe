/*
 * Computes MD5 digests of strings, byte arrays and files and formats them as 32-character
 * lowercase hex. String input is encoded with the platform default charset before hashing. Each
 * call creates its own MessageDigest, so no digest state is shared between calls.
 */
package com.obtara.common.sdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("unused")
public final class Md5Util {
    /**
     * Every Java platform must provide MD5, so the checked exception is only wrapped in a
     * RuntimeException.
     */
    static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String md5Hex(final String message) {
        return toHex(digest(message));
    }

    private static String toHex(final byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (byte byteNew : bytes) {
            // Adding 0x100 forces three hex digits, and substring(1) keeps the last two with a
            // leading zero. For example, byte 0x0a gives 266, which is "10a" and then "0a".
            md5str.append(Integer.toString((byteNew & 0xff) + 0x100, 16).substring(1));
        }

        return md5str.toString();
    }

    public static byte[] digest(byte[] bytes) {
        return newDigest().digest(bytes);
    }

    public static byte[] digest(final String message) {
        return digest(message.getBytes());
    }

    /**
     * Returns null if MD5 is unavailable or the file can't be opened. A read failure partway
     * through is rethrown as a RuntimeException. The file is read in 8 KB chunks.
     */
    public static String fileMd5(File file) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Log.e("MD5Util", "Exception while getting digest", ex);
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            Log.e("MD5Util", "Exception while getting FileInputStream", ex);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            byte[] md5sum = md5.digest();
            // Signum 1 makes the digest a positive number. toString(16) drops leading zeros, so
            // %32s pads on the left with spaces that are then turned into '0'. For example, a
            // digest that starts with bytes 0x00 0x1f yields "001f...".
            BigInteger bi = new BigInteger(1, md5sum);
            String output = bi.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MD5Util", "Exception on closing MD5 input stream", e);
            }
        }
    }

}
