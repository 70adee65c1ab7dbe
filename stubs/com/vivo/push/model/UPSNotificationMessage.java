package com.vivo.push.model;

/** Stand-in for the vivo push SDK's notification message: the content its click opens. */
public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
