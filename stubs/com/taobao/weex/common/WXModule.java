package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Stand-in for the Weex SDK's module base: the instance the module serves. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    /** Called when the host activity of the module's instance is destroyed. */
    public void onActivityDestroy() {
    }
}
