/*
 * Holds one recorded operation as a millisecond offset plus a name; OperationParser builds these
 * from saved text, and OperationTimeline creates new ones with shifted offsets instead of changing
 * existing ones.
 */
package com.obtara.module.play.mvp.playsing.g;

/**
 * 录制的单个操作
 */
public class OperationItem {

    String operationName;
    private long timestamp;

    public OperationItem(long time, String name) {
        this.timestamp = time;
        this.operationName = name;
    }

    public String getOperationName() {
        return operationName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "OperatingParseBean{" + "timestamp=" + timestamp + ", operationName='"
                + operationName + '\'' + '}';
    }
}
