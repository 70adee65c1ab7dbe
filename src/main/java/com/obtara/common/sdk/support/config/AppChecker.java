package com.obtara.common.sdk.support.config;

import android.content.pm.PackageManager;

import com.obtara.common.sdk.social.core.SocialManager;

/**
 * Whether the Weibo app is on the phone (Weibo sign-in and share need it).
 */
public final class AppChecker {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private AppChecker() {
    }

    public static boolean isInstalled() {
        try {
            SocialManager.getInstance().getContext().getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
