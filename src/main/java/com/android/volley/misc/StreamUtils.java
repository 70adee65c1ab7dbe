/*
 * Binary helpers for a little-endian record format. Ints and longs have fixed width, and strings
 * are a long byte count followed by UTF-8 bytes. String maps are an int entry count followed by
 * key and value strings. Each write method has a matching read method, and the readers throw
 * EOFException or IOException when the stream ends early. CountingInputStream tallies the bytes
 * read through it.
 */
package com.android.volley.misc;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StreamUtils {

    public static class CountingInputStream extends FilterInputStream {
        private int count = 0;

        public CountingInputStream(InputStream in) {
            super(in);
        }

        public long getBytesRead() {
            return count;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count)
                throws IOException {
            // Only successful reads add to the tally, since -1 at end of stream is not counted.
            // skip and mark/reset bypass the count entirely.
            int readCount = super.read(buffer, offset, count);
            if (readCount != -1) {
                this.count += readCount;
            }
            return readCount;
        }
    }

    public static int readByte(InputStream is) throws IOException {
        int b = is.read();
        // Turns end of stream into EOFException, so the multi-byte readers never return a partial
        // value.
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    // interal methods to read data from stream, using little-endian
    public static int readInt(InputStream is) throws IOException {
        int n = 0;
        // Bytes come least significant first, so 01 02 00 00 yields 0x0201, which is 513. readByte
        // returns 0 to 255, so no masking is needed before the last shift fills the top byte.
        n |= (readByte(is) << 0);
        n |= (readByte(is) << 8);
        n |= (readByte(is) << 16);
        n |= (readByte(is) << 24);
        return n;
    }

    public static long readLong(InputStream is) throws IOException {
        long n = 0;
        // Masking with 0xFFL widens each byte to long before shifting, because an int shifted by
        // 32 or more would wrap the shift distance.
        n |= ((readByte(is) & 0xFFL) << 0);
        n |= ((readByte(is) & 0xFFL) << 8);
        n |= ((readByte(is) & 0xFFL) << 16);
        n |= ((readByte(is) & 0xFFL) << 24);
        n |= ((readByte(is) & 0xFFL) << 32);
        n |= ((readByte(is) & 0xFFL) << 40);
        n |= ((readByte(is) & 0xFFL) << 48);
        n |= ((readByte(is) & 0xFFL) << 56);
        return n;
    }

    public static String readString(InputStream is) throws IOException {
        // The length is written as a long but cast to int here, and readBytes rejects a negative
        // result.
        int n = (int) readLong(is);
        byte[] b = readBytes(is, n);
        return new String(b, "UTF-8");
    }

    public static byte[] readBytes(InputStream is, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Expected  length  <0 , " + length);
        }
        byte[] bytes = new byte[length];
        int count;
        int pos = 0;
        // Loops because one read may return fewer bytes than asked. A stream that ends early
        // leaves pos below length and raises the IOException below.
        while (pos < length && ((count = is.read(bytes, pos, length - pos)) != -1)) {
            pos += count;
        }
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    public static Map<String, String> readStringMap(InputStream is) throws IOException {
        Map<String, String> result;
        int size = readInt(is);
        // A zero count gives an immutable empty map, so callers must not add to it. A negative
        // count makes the HashMap constructor throw IllegalArgumentException.
        if (size == 0) {
            result = Collections.emptyMap();
        } else {
            result = new HashMap<String, String>(size);
        }
        for (int i = 0; i < size; i++) {
            // Keys and values are interned, so strings repeated across records share one instance.
            String key = readString(is).intern();
            String value = readString(is).intern();
            result.put(key, value);
        }
        return result;
    }

    // internal methods to write data to stream, using little-endian
    public static void writeInt(OutputStream os, int n) throws IOException {
        // Writes the low byte first to match readInt, so 513 becomes 01 02 00 00.
        os.write((n >> 0) & 0xff);
        os.write((n >> 8) & 0xff);
        os.write((n >> 16) & 0xff);
        os.write((n >> 24) & 0xff);
    }

    public static void writeLong(OutputStream os, long n) throws IOException {
        // The byte cast keeps the low eight bits of each shifted value, matching what readLong
        // reassembles.
        os.write((byte) (n >>> 0));
        os.write((byte) (n >>> 8));
        os.write((byte) (n >>> 16));
        os.write((byte) (n >>> 24));
        os.write((byte) (n >>> 32));
        os.write((byte) (n >>> 40));
        os.write((byte) (n >>> 48));
        os.write((byte) (n >>> 56));
    }

    public static void writeString(OutputStream os, String s) throws IOException {
        byte[] b = s.getBytes("UTF-8");
        // The count is in UTF-8 bytes, not characters, so "é" writes length 2 followed by two
        // bytes.
        writeLong(os, b.length);
        os.write(b, 0, b.length);
    }

    public static void writeStringMap(Map<String, String> map, OutputStream os) throws IOException {
        if (map != null) {
            writeInt(os, map.size());
            for (Map.Entry<String, String> entry : map.entrySet()) {
                writeString(os, entry.getKey());
                writeString(os, entry.getValue());
            }
        } else {
            // A null map is written as an empty one, so it reads back as an empty map rather than
            // null.
            writeInt(os, 0);
        }
    }

}
