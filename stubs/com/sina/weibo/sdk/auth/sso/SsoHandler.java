package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/** Stand-in (Weibo SDK): single sign-on through the Weibo app, which is not installed here. */
public class SsoHandler {
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        listener.onFailure(new WbConnectErrorMessage("not_installed", "微博未安装"));
    }

    /** Results come back from the Weibo app only; without it there is none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
