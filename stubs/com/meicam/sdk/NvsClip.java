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
            return ms == null ? fallback : Long.parseLong(ms) * 1000;
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
