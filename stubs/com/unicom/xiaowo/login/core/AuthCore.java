package com.unicom.xiaowo.login.core;

import android.content.Context;

/**
 * Stand-in for China Unicom's one-tap sign-in core (closed, not served). It asks the carrier's
 * gateway over the SIM's mobile data, which this machine has not: every call answers at once with
 * the empty result the helper gives for a failure. It signs in nobody.
 */
public class AuthCore {
    private static final AuthCore INSTANCE = new AuthCore();

    public static AuthCore getInstance() {
        return INSTANCE;
    }

    public void login(Context context, String appId, String appSecret) {
        CallbackHolder.getInstance().notifyResult("");
    }

    public void getAccessCode(Context context, String appId, String appSecret) {
        CallbackHolder.getInstance().notifyResult("");
    }

    public void getLoginToken(Context context, String appId, String appSecret, String accessCode) {
        CallbackHolder.getInstance().notifyResult("");
    }

    public void getLoginPhone(Context context, String appId, String appSecret) {
        CallbackHolder.getInstance().notifyResult("");
    }
}
