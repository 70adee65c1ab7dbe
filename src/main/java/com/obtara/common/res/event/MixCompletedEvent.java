package com.obtara.common.res.event;

/**
 * Posted when a work's audio has been mixed; timestamp is when (ms).
 */
public class MixCompletedEvent {

    private final long timestamp;

    public MixCompletedEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
