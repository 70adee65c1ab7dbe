package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the Weex SDK's module base: the instance the module serves. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
