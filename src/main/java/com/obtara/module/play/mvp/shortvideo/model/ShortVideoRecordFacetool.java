/*
 * Holds a serializable pair of a duration in milliseconds and an integer face tool id; each setter
 * returns this instance, so calls chain, e.g. new
 * ShortVideoRecordFacetool().setDurationMs(1500).setFaceToolId(3).
 */
package com.obtara.module.play.mvp.shortvideo.model;

import java.io.Serializable;

/**
 * 美妆
 */
public class ShortVideoRecordFacetool implements Serializable {

    private static final long serialVersionUID = 7136785124847657985L;

    private long durationMs;
    private int faceToolId;

    public long getDurationMs() {
        return durationMs;
    }

    public int getFaceToolId() {
        return faceToolId;
    }

    public ShortVideoRecordFacetool setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public ShortVideoRecordFacetool setFaceToolId(int faceToolId) {
        this.faceToolId = faceToolId;
        return this;
    }

}
