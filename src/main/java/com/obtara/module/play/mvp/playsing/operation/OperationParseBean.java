/*
 * Pairs a timestamp with an operation name and renders both as text, unless a Robust patch
 * replaces that rendering.
 */
package com.obtara.module.play.mvp.playsing.operation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OperationParseBean {
    /**
     * Robust patch hook shared by all instances and passed to each proxy call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long timestamp;
    String operationName;


    public OperationParseBean(long timeStamp, String operationName) {
        this.timestamp = timeStamp;
        this.operationName = operationName;
    }

    public String getOperationName() {
        return operationName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {

        // If an installed patch supports this method, its string is returned instead of the
        // default below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22611, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "OperatingParseBean{" +
                "timestamp=" + timestamp +
                ", operationName='" + operationName + '\'' +
                '}';
    }
}
