/*
 * Decompresses a gzip byte array into a UTF-8 string, copying through a 1024-byte buffer into an
 * in-memory stream and decoding the whole result once at the end.
 */
package com.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    /**
     * 使用gzip进行解压缩
     * @param compressedStr
     * @return string
     */
    public static String gunzip(byte[] compressedStr) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(compressedStr);
        GZIPInputStream gunzip = null;
        try {
            gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // read returns the number of bytes read, not an offset; that many bytes are appended
            // until it returns -1 at end of stream.
            while ((offset = gunzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }
            byte[] uncompressed = out.toByteArray();
            return new String(uncompressed, "UTF8");

        } catch (IOException e) {
        } finally {
            // The finally block also runs after the return above, so every stream is closed on
            // both the success and the failure path; errors on close are ignored.
            if (gunzip != null) {
                try {
                    gunzip.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after a swallowed IOException, such as input not in gzip format, so callers
        // cannot tell a failure from empty content.
        return "";
    }
}
