package com.bytedance.sdk.open.aweme.client;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.core.model.AuthRequest;

/** Stand-in (Douyin open SDK, not served): a sign-in request read from Douyin's bundle. */
public class AwemeAuthRequest extends AuthRequest {

    public AwemeAuthRequest(Bundle bundle) {
        super(bundle);
    }
}
