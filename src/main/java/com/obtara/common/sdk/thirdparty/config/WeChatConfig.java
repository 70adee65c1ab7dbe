package com.obtara.common.sdk.thirdparty.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's keys for the WeChat, QQ, Weibo and Douyin SDKs, read from the manifest's meta-data
 * (WeChatAppKey, TencentAppId, SinaAppKey, DouYinClientKey) once SocialManager hands over a context.
 */
public final class WeChatConfig {

    public static String wechatAppId = "";
    /** WeChat's app id as the WXEntryActivity registers it. */
    public static String APP_ID = "";
    public static String tencentAppId = "";
    /** The Douyin client key (also passed as the QQ login's key). */
    public static String appId = "";
    public static String sinaAppKey = "";
    public static String sinaRedirectUrl = "https://api.weibo.com/oauth2/default.html";
    public static String sinaScope = "email,direct_messages_read,direct_messages_write";
    /** The WeChat login scope. */
    public static String scope = "snsapi_userinfo";

    private WeChatConfig() {
    }

    public static void setContext(Context context) {
        Bundle meta = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null) {
            return;
        }
        wechatAppId = meta.getString("WeChatAppKey", wechatAppId);
        APP_ID = wechatAppId;
        tencentAppId = meta.getString("TencentAppId", tencentAppId);
        appId = meta.getString("DouYinClientKey", appId);
        sinaAppKey = meta.getString("SinaAppKey", sinaAppKey);
    }
}
