package com.bytedance.sdk.open.aweme.common.impl;

import android.content.Context;

import com.bytedance.sdk.open.aweme.util.AwemeUtils;

/**
 * Stand-in for the Douyin open SDK's app check (the SDK is not served): asks the package manager
 * whether the app that the subclass names is installed.
 */
public abstract class BaseCheckHelperImpl {
    private final Context context;

    public BaseCheckHelperImpl(Context context) {
        this.context = context;
    }

    public abstract String getPackageName();

    public boolean isAppInstalled() {
        return AwemeUtils.isPackageInstalled(context, getPackageName());
    }

    /** The stand-in knows no table of app versions: an installed app counts as able to share. */
    public boolean isAppSupportShare() {
        return isAppInstalled();
    }
}
