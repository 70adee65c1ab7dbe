/*
 * Gzips a string as UTF-8 bytes and turns gzip bytes back into a string, each entirely in memory.
 * Failures do not throw: compress returns null on an IOException, and decompress returns an empty
 * string.
 */
package com.tortavio.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 数据压缩.
     *
     * @param str 待压缩的字符串
     * @return 返回压缩后的数据
     */
    public static byte[] compress(String str) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        // Stays null if writing fails, and that null is what the caller receives.
        byte[] ret = null;
        try {
            gzip = new GZIPOutputStream(out);
            byte[] data = str.getBytes("UTF8");
            gzip.write(data, 0, data.length);
            // finish writes the remaining compressed data and the gzip trailer into out; reading
            // the array before this step would give a truncated stream that cannot be
            // decompressed.
            gzip.finish();
            ret = out.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {}

            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {}
            }
        }

        return ret;
    }

    /**
     * 数据解压缩.
     *
     * @param data 待解压缩的数据
     * @return 返回解压缩后的字符串
     */
    public static String decompress(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gzip = null;
        try {
            // The constructor reads the gzip header at once, so input that is not gzip throws a
            // ZipException (an IOException) here and the method returns "".
            gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            // offset holds the byte count of each read, and -1 marks the end of the decompressed
            // stream.
            while ((offset = gzip.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, offset);
            }
            // data is reused to hold the decompressed bytes, which are decoded as UTF-8 below.
            data = baos.toByteArray();
        } catch (IOException e) {
            // The finally block still runs after this return and closes the streams.
            return "";
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {}
            }
            try {
                in.close();
            } catch (IOException e) {}
            try {
                baos.close();
            } catch (IOException e) {}
        }
        String ret = "";
        try {
            ret = new String(data, "UTF8");
        } catch (UnsupportedEncodingException e) {}
        return ret;
    }
}
