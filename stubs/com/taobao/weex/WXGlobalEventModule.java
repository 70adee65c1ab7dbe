package com.taobao.weex;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the Weex SDK's globalEvent module: a page registers JS callbacks for the app's
 * global events on its instance.
 */
public class WXGlobalEventModule extends WXModule {
    @JSMethod
    public void addEventListener(String eventName, String callbackId) {
        mWXSDKInstance.addEventListener(eventName, callbackId);
    }

    public void removeEventListener(String eventName, String callbackId) {
        mWXSDKInstance.removeEventListener(eventName, callbackId);
    }

    @JSMethod
    public void removeEventListener(String eventName) {
        mWXSDKInstance.removeEventListener(eventName);
    }
}
