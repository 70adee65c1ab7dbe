/*
 * Finds the ZIP end-of-central-directory record and takes the central directory offset from it. It
 * then checks the 24-byte footer just before that offset for the signing block magic and walks the
 * ID-value pairs. Every read goes through read(), which moves the given channel's position.
 */
package com.jess.arms.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the ID-value pairs of an APK's signing block (APK Signature Scheme v2), which lies just
 * before the ZIP central directory.
 */
final class APKV2SignatureParser {
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private APKV2SignatureParser() {
    }

    /**
     * The pairs by ID; throws IOException when the file has no signing block.
     */
    static Map<Integer, ByteBuffer> findIdValues(FileChannel channel) throws IOException {
        long centralDirOffset = findCentralDirectoryOffset(channel);
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new IOException("No APK Signing Block before the central directory");
        }
        long blockSize = footer.getLong(0);
        // The size leaves out the leading 8-byte size field. With the directory at 10000 and a
        // size of 4096, the block starts at 5896 and the pairs run 4072 bytes from 5904 to 9976,
        // where the footer begins.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0) {
            throw new IOException("APK Signing Block size out of range: " + blockSize);
        }
        // pairs lie between the leading size field and the footer
        ByteBuffer pairs = read(channel, blockStart + 8, (int) (blockSize - 24));
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // Each pair is an 8-byte length, a 4-byte id and then length minus 4 value bytes, so fewer
        // than 12 bytes left cannot start a pair.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("APK Signing Block entry length out of range: " + length);
            }
            int id = pairs.getInt();
            // The slice shares bytes with pairs and does not advance it. A repeated id replaces
            // the earlier value.
            ByteBuffer value = pairs.slice();
            value.limit((int) (length - 4));
            values.put(id, value);
            pairs.position(pairs.position() + (int) (length - 4));
        }
        return values;
    }

    private static long findCentralDirectoryOffset(FileChannel channel) throws IOException {
        long fileSize = channel.size();
        int maxCommentSize = (int) Math.min(fileSize - EOCD_MIN_SIZE, 0xFFFF);
        if (maxCommentSize < 0) {
            throw new IOException("Not a ZIP file");
        }
        ByteBuffer tail = read(channel, fileSize - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize);
        // Trying comment sizes from zero upward tests the record nearest the file end first. A
        // match must also hold a comment length equal to the bytes after it; with no comment in a
        // 1000-byte file, the record sits at 978.
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocd = tail.capacity() - EOCD_MIN_SIZE - commentSize;
            if (tail.getInt(eocd) == EOCD_SIGNATURE && (tail.getShort(eocd + 20) & 0xFFFF) == commentSize) {
                // The offset is an unsigned 32-bit field, widened to long.
                return tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            }
        }
        throw new IOException("ZIP End of Central Directory not found");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        if (position < 0 || size < 0) {
            throw new IOException("Offset out of range: " + position);
        }
        // ZIP and signing block fields are little-endian. flip() leaves the limit at the number of
        // bytes actually read.
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(position);
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
            // keep reading until full or end of file
        }
        buffer.flip();
        return buffer;
    }
}
