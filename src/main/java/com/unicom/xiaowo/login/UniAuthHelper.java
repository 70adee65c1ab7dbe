/*
 * Single shared entry point for login requests: each public request first runs isRequestValid and
 * then hands the work to AuthCore, and any early failure or thrown exception is reported through
 * CallbackHolder.notifyResult. The static logger is set by init along with the timeouts stored in
 * SdkConfig, so it is shared by all callers, and info and error stay silent until it is set.
 */
package com.unicom.xiaowo.login;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.login.core.AuthCore;
import com.unicom.xiaowo.login.core.CallbackHolder;
import com.unicom.xiaowo.login.util.NetworkUtils;
import com.unicom.xiaowo.login.util.SdkConfig;

public class UniAuthHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UniAuthHelper instance;
    private Context context;
    private AuthCore authCore;
    private static LogListener logger;

    private UniAuthHelper(Context context) {
        this.context = context.getApplicationContext();
        authCore = AuthCore.getInstance();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument, and a null context on that first call throws.
     */
    public static UniAuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (UniAuthHelper.class) {
                if (instance == null) {
                    instance = new UniAuthHelper(context);
                }
            }
        }

        return instance;
    }


    private boolean isRequestValid(String appId, String appSecret, AuthCallback authCallback) {
        // With a null callback there is nothing to notify, so the request is dropped silently.
        if (context == null || authCallback == null) {
            return false;
        }

        // The callback is handed to CallbackHolder before the checks, because the failures below
        // are reported through CallbackHolder and not to the callback directly.
        CallbackHolder.getInstance().setCallback(authCallback);

        // The checks run in the order network, appId, appSecret, and the first one that fails ends
        // validation with a single notification.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CallbackHolder.getInstance().notifyResult("");
            return false;
        } else if (TextUtils.isEmpty(appId)) {
            CallbackHolder.getInstance().notifyResult("");
            return false;
        } else if (TextUtils.isEmpty(appSecret)) {
            CallbackHolder.getInstance().notifyResult("");
            return false;
        } else {
            return true;
        }
    }

    public void login(String appId, String appSecret, AuthCallback authCallback) {
        if (!isRequestValid(appId, appSecret, authCallback)) {
            return;
        }

        try {
            // Only exceptions thrown synchronously by AuthCore are caught here; they are logged
            // and then reported through CallbackHolder.
            authCore.login(context, appId, appSecret);
        } catch (Exception e) {
            error("login error!", e);
            CallbackHolder.getInstance().notifyResult("");
        }
    }

    public void getAccessCode(String appId, String appSecret, AuthCallback authCallback) {
        if (!isRequestValid(appId, appSecret, authCallback)) {
            return;
        }

        try {
            authCore.getAccessCode(context, appId, appSecret);
        } catch (Exception e) {
            error("getAccessCode error!", e);
            CallbackHolder.getInstance().notifyResult("");
        }
    }

    public void getLoginToken(String appId, String appSecret, String accessCode, AuthCallback authCallback) {
        if (!isRequestValid(appId, appSecret, authCallback)) {
            return;
        }

        // The access code is checked after isRequestValid, so the callback is already registered
        // when this failure is reported.
        if (TextUtils.isEmpty(accessCode)) {
            CallbackHolder.getInstance().notifyResult("");
            return;
        }

        try {
            authCore.getLoginToken(context, appId, appSecret, accessCode);
        } catch (Exception e) {
            error("getLoginToken error!", e);
            CallbackHolder.getInstance().notifyResult("");
        }
    }

    public void getLoginPhone(String appId, String appSecret, AuthCallback authCallback) {
        if (!isRequestValid(appId, appSecret, authCallback)) {
            return;
        }

        try {
            authCore.getLoginPhone(context, appId, appSecret);
        } catch (Exception e) {
            error("getLoginPhone error!", e);
            CallbackHolder.getInstance().notifyResult("");
        }
    }

    /**
     * @param connectTimeout 连接超时
     * @param readTimeout    读取数据超时
     * @param writeTimeout   写入数据超时
     * @param logger         日志处理
     */
    public void init(int connectTimeout, int readTimeout, int writeTimeout, LogListener logger) {
        SdkConfig.setConnectTimeout(connectTimeout);
        SdkConfig.setReadTimeout(readTimeout);
        SdkConfig.setWriteTimeout(writeTimeout);
        UniAuthHelper.logger = logger;
    }

    public static void info(String str) {
        if (logger != null) {
            logger.log("uniaccount", str + "");
        }
    }

    public static void error(String str, Throwable e) {
        if (logger != null) {
            logger.logError("uniaccount", str + "", e);
        }
    }

}
