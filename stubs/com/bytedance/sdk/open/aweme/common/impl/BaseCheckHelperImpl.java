package com.bytedance.sdk.open.aweme.common.impl;

import android.content.Context;

/**
 * Stand-in for the Douyin open SDK's app check (the SDK is not served). The SDK counts the app
 * that the subclass names as installed only when its package carries that app's signing
 * certificate, and no package on this machine does: it is never installed, so never able to share.
 */
public abstract class BaseCheckHelperImpl {

    public BaseCheckHelperImpl(Context context) {
    }

    public abstract String getPackageName();

    public boolean isAppInstalled() {
        return false;
    }

    public boolean isAppSupportShare() {
        return false;
    }
}
