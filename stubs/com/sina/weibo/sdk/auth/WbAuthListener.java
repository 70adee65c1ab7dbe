package com.sina.weibo.sdk.auth;

/** Stand-in (Weibo SDK): the result of a sign-in. */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage message);
}
