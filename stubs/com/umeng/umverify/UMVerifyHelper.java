package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Stand-in for Umeng's one-tap carrier sign-in SDK (UMVerify, on the Aliyun number-auth native
 * library), which can't be had. It answers as a phone from which no carrier number can be read:
 * every token request fails with the SDK's "no SIM card" code, so the app falls back to phone login.
 */
public class UMVerifyHelper {
    /** The SDK's failure code for a device without a usable SIM / carrier number. */
    public static final String CODE_NO_SIM = "600007";
    private static UMVerifyHelper instance;
    private UMTokenResultListener listener;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /** No auth page is ever shown, so there is nothing to hide or quit. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /** Reads the carrier number to show the auth page: there is none, so it reports the failure. */
    public void getLoginToken(Context context, int timeoutMs) {
        if (listener != null) {
            listener.onTokenFailed("{\"code\":\"" + CODE_NO_SIM + "\",\"msg\":\"未检测到sim卡\"}");
        }
    }
}
