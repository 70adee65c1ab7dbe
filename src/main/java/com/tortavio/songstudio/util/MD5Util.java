/*
 * Feeds the input in 8 KB chunks into a MessageDigest and formats the 16-byte digest as 32
 * lower-case hex characters. The File overload opens the file, delegates, and closes it with
 * try-with-resources. Both overloads return null instead of throwing when reading fails.
 */
package com.tortavio.songstudio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex MD5 of a file or a stream. */
public final class MD5Util {
    private MD5Util() {
    }

    public static String calculateMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The stream overload doesn't close the stream; this try-with-resources closes it.
            return calculateMD5(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String calculateMD5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Stops at end of stream (-1), and also on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x pads and formats a byte as unsigned: 0x0a gives "0a", and the byte -1 gives
                // "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
