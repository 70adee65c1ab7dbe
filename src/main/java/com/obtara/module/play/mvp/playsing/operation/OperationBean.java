/*
 * Pairs a relative time in milliseconds with an operation name. There are no setters, so
 * OperationScheduler creates new instances when it shifts times.
 */
package com.obtara.module.play.mvp.playsing.operation;

/**
 * 类描述：sing的操作对象
 */
public class OperationBean {
    public OperationBean(long timestamp, String operationName) {
        this.timestamp = timestamp;
        this.operationName = operationName;
    }

    String operationName;

    private long timestamp;

    public String getOperationName() {
        return operationName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // OperationScheduler's debug log prints the parsed list through this method.
        return "OperatingParseBean{" +
                "timestamp=" + timestamp +
                ", operationName='" + operationName + '\'' +
                '}';
    }
}
