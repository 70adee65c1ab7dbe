/*
 * Holds a serializable pair of a duration in milliseconds and an integer filter id, shaped like
 * the face tool record; setters return this instance so both values can be set in one chained
 * expression.
 */
package com.obtara.module.play.mvp.shortvideo.model;

import java.io.Serializable;

/**
 * 滤镜
 */
public class ShortVideoRecordFilter implements Serializable {

    private static final long serialVersionUID = 4643286196855575649L;

    private long durationMs;
    private int filterId;

    public long getDurationMs() {
        return durationMs;
    }

    public int getFilterId() {
        return filterId;
    }

    public ShortVideoRecordFilter setDurationMs(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public ShortVideoRecordFilter setFilterId(int filterId) {
        this.filterId = filterId;
        return this;
    }
}
