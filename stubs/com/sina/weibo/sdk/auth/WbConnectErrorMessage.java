/*
 * Carries a failed sign-in's error code and message, both fixed at construction.
 */
package com.sina.weibo.sdk.auth;

/** Stand-in (Weibo SDK): why a sign-in failed. */
public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
