package com.sina.weibo.sdk.share;

/** Stand-in (Weibo SDK): the result of a share. */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
