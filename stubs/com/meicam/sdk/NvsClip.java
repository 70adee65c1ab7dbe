package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: one media file placed on a track, with its trim points (µs). */
public class NvsClip {
    final String filePath;
    long trimIn;
    long trimOut;
    long inPoint;
    boolean softwareDecoding;
    final java.util.List<Object> customFx = new java.util.ArrayList<>();

    NvsClip(String filePath, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + trimOut - trimIn;
    }

    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        trimOut = Math.max(trimIn, newTrimOutPoint);
        return trimOut;
    }

    public void setSoftWareDecoding(boolean softwareDecoding) {
        this.softwareDecoding = softwareDecoding;
    }

    /** The clip's media length in µs, read from the file (0 when it can't be read). */
    static long mediaDuration(String path, long fallback) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms != null ? Long.parseLong(ms) * 1000 : wavDuration(path, fallback);
        } catch (RuntimeException e) {
            return wavDuration(path, fallback);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A WAV file's length in µs from its header (byte rate) and size; fallback for other files. */
    private static long wavDuration(String path, long fallback) {
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            if (b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157 || b.getInt(28) <= 0) { // "RIFF", "WAVE"
                return fallback;
            }
            return (file.length() - 44) * 1_000_000L / b.getInt(28);
        } catch (java.io.IOException e) {
            return fallback;
        }
    }
}
