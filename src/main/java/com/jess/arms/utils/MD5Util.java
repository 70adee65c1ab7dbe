/*
 * Hashes strings as UTF-8 bytes, or files read in 8 KB chunks, and renders the 16-byte digest as
 * 32 lower-case hex characters.
 */
package com.jess.arms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex strings.
 */
public final class MD5Util {
    private MD5Util() {
    }

    public static String md5Hex(String text) {
        return md5(text);
    }

    public static String md5(String text) {
        if (text == null) {
            // A null string gives the empty string instead of a digest.
            return "";
        }
        // A new digest for each call keeps calls on different threads apart, since MessageDigest
        // holds state.
        MessageDigest digest = newDigest();
        return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The file's digest, or null when it cannot be read.
     */
    public static String calculateMD5(File file) {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            // Read failures are logged and returned as null, so callers must handle null.
            CLog.e("MD5Util", "calculateMD5: " + e.getMessage());
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte splits into its high and low nibble. Masking with 0xF drops the sign, so
            // the byte -1 becomes ff.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
