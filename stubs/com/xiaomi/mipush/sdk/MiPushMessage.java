package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi MiPush SDK's message: its payload, notification id and whether it was shown. */
public class MiPushMessage {
    private String content;
    private int notifyId;
    private boolean notified;

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public boolean isNotified() {
        return notified;
    }
}
