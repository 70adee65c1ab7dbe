package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's request base. */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
