package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

/** Stand-in (Douyin open SDK): hands a result intent from the Douyin app to the app's handler. */
public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public DouYinOpenApi(Activity activity) {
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

    /** This phone has no Douyin app. */
    public boolean isAppInstalled() {
        return false;
    }

    public boolean isAppSupportShare() {
        return false;
    }

    /** No Douyin app to hand the request to: not sent. */
    public boolean share(Share.Request request) {
        return false;
    }
}
