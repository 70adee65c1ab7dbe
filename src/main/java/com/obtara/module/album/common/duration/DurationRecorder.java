/*
 * Keeps one process-wide recorder, created on first getInstance through the holder class, holding
 * a single float stored under a fixed key plus a public elapsed counter; reset zeroes only elapsed
 * and leaves the stored duration.
 */
package com.obtara.module.album.common.duration;

import java.util.LinkedHashMap;

public class DurationRecorder {

    private LinkedHashMap<String, Float> durations;
    public float elapsed;

    private static final class SingletonHolder {
        private static final DurationRecorder INSTANCE = new DurationRecorder();
    }

    private DurationRecorder() {
        durations = new LinkedHashMap<>(3);
        elapsed = 0;
    }

    public static DurationRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null until setDuration has been called once.
     */
    public Float getDuration() {
        return durations.get("duration");
    }

    public void setDuration(float duration) {
        durations.put("duration", duration);
    }

    public void reset() {
        elapsed = 0;
    }

}
