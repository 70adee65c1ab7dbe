package com.umeng.umverify.listener;

/** Stand-in (Umeng one-tap sign-in SDK): receives the token request's JSON result. */
public interface UMTokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
