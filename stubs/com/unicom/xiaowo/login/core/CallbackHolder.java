package com.unicom.xiaowo.login.core;

import com.unicom.xiaowo.login.AuthCallback;

/** Stand-in (China Unicom's one-tap SDK, closed): holds the caller's callback and hands it each result. */
public class CallbackHolder {
    private static final CallbackHolder INSTANCE = new CallbackHolder();
    private AuthCallback callback;

    public static CallbackHolder getInstance() {
        return INSTANCE;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public void notifyResult(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
