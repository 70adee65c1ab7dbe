package com.umeng.umverify.model;

/** Stand-in (Umeng one-tap sign-in SDK): a token request's result, read from its JSON. */
public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
