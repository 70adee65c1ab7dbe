package com.sina.weibo.sdk.auth;

/** Stand-in (Weibo SDK): a granted access token. */
public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
