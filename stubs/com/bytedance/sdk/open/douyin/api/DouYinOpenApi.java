package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

/**
 * Stand-in for the Douyin open SDK (closed, not served). Sign-in and share run through the Douyin
 * app, which this machine lacks; what remains is reading the result intents the app would send
 * back.
 */
public class DouYinOpenApi {

    public DouYinOpenApi(Activity activity, String clientKey) {
    }

    /** A result intent carries its type, error code and message; anything else is an error intent. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        handler.onResp(new BaseResp(extras));
        return true;
    }

    /** No Douyin share screen on this machine to hand the request to: not sent. */
    public boolean share(Share.Request request) {
        return false;
    }
}
