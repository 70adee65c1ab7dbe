package com.bytedance.sdk.open.aweme.client;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.core.model.ShareRequest;

/** Stand-in (Douyin open SDK, not served): a share request read from Douyin's bundle. */
public class AwemeShareRequest extends ShareRequest {

    public AwemeShareRequest(Bundle bundle) {
    }
}
