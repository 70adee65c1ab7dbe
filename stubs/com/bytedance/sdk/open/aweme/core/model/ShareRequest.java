package com.bytedance.sdk.open.aweme.core.model;

/** Stand-in (Douyin open SDK, not served): a share request handed to the app. */
public class ShareRequest {

    /** The stand-in's requests hold no field that could be missing. */
    public boolean isValid() {
        return true;
    }
}
