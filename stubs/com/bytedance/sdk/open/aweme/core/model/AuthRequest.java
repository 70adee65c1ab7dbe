package com.bytedance.sdk.open.aweme.core.model;

import android.os.Bundle;

/**
 * Stand-in (Douyin open SDK, not served): a sign-in request as the SDK's client launches it: the
 * caller's entry page and the caller's own extras, under the keys the client uses.
 */
public class AuthRequest {
    static final String KEY_CALLER_LOCAL_ENTRY = "_aweme_open_sdk_params_caller_local_entry";
    static final String KEY_EXTRAS = "_bytedance_params_extra";

    public String callerLocalEntry;
    public Bundle extras;

    public AuthRequest() {
    }

    public AuthRequest(Bundle bundle) {
        callerLocalEntry = bundle.getString(KEY_CALLER_LOCAL_ENTRY);
        extras = bundle.getBundle(KEY_EXTRAS);
    }

    /** The stand-in's requests hold no field that could be missing. */
    public boolean isValid() {
        return true;
    }

    public void fillBundle(Bundle bundle) {
        bundle.putString(KEY_CALLER_LOCAL_ENTRY, callerLocalEntry);
        bundle.putBundle(KEY_EXTRAS, extras);
    }
}
