package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Stand-in (Weibo SDK): sharing through the Weibo app, which is not installed here, so it fails. */
public class WbShareHandler {
    private boolean sent;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        sent = true;
    }

    /** Reports the share: it never reached a Weibo app. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (sent) {
            callback.onWbShareFail();
        }
    }
}
