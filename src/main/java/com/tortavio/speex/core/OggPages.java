/*
 * Writes and reads Ogg pages that each hold exactly one packet. write frames a packet into a
 * single page and stamps its checksum, and read joins page segments back into packets.
 * SpeexEncoder writes voice files through write, and SpeexDecoder reads them back through read.
 */
package com.tortavio.speex.core;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Ogg pages of a voice message: one packet per page, with the Ogg CRC. */
final class OggPages {
    private static final int[] CRC = new int[256];

    static {
        // Table-driven CRC: entry i is byte i placed in the top of a 32-bit register and run
        // through eight MSB-first polynomial steps.
        for (int i = 0; i < 256; i++) {
            int r = i << 24;
            for (int k = 0; k < 8; k++) {
                r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
            }
            CRC[i] = r;
        }
    }

    private OggPages() {
    }

    static void write(OutputStream out, byte[] packet, int length, int flags, long granule, int serial, int sequence) throws IOException {
        // Lacing example: 300 bytes give 2 segments (255, 45), and 255 bytes also give 2 (255, 0),
        // because a final value below 255 ends the packet. The count is stored in a single byte.
        int segments = length / 255 + 1;
        ByteBuffer page = ByteBuffer.allocate(27 + segments + length).order(ByteOrder.LITTLE_ENDIAN);
        page.put("OggS".getBytes("US-ASCII")).put((byte) 0).put((byte) flags).putLong(granule)
                .putInt(serial).putInt(sequence).putInt(0).put((byte) segments);
        for (int k = 0; k < segments - 1; k++) {
            page.put((byte) 255);
        }
        page.put((byte) (length % 255));
        page.put(packet, 0, length);
        byte[] bytes = page.array();
        int crc = 0;
        for (byte b : bytes) {
            crc = (crc << 8) ^ CRC[((crc >>> 24) & 0xff) ^ (b & 0xff)];
        }
        // The checksum is computed with its field zeroed (the putInt(0) above) and then patched
        // into bytes 22-25.
        ByteBuffer.wrap(bytes, 22, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(crc);
        out.write(bytes);
    }

    /** The next packet of the stream, or null at its end. */
    static byte[] read(DataInputStream in) throws IOException {
        byte[] header = new byte[27];
        java.io.ByteArrayOutputStream packet = new java.io.ByteArrayOutputStream();
        while (true) {
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return packet.size() > 0 ? packet.toByteArray() : null;
            }
            if (header[0] != 'O' || header[1] != 'g' || header[2] != 'g' || header[3] != 'S') {
                throw new IOException("not an Ogg page");
            }
            int segments = header[26] & 0xff;
            byte[] lacing = new byte[segments];
            in.readFully(lacing);
            boolean complete = false;
            for (byte l : lacing) {
                int size = l & 0xff;
                byte[] data = new byte[size];
                in.readFully(data);
                packet.write(data);
                // Only the last lacing value decides completeness. A page ending in 255 continues
                // the packet on the next page.
                complete = size < 255;
            }
            if (complete) {
                return packet.toByteArray();
            }
        }
    }
}
