/*
 * Weex module whose one JavaScript-callable method takes a source string and returns without using
 * or storing it.
 */
package com.obtara.module.claw.weex.module;

import com.meituan.robust.ChangeQuickRedirect;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 设置SmallRoom来源，目前为空实现
 */
public class WxSetSmallRoomFromModule extends WXModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The annotation makes Weex run each call on the UI thread.
     */
    @JSMethod(uiThread = true)
    public void setSmallRoomSingleFrom(String from) {
    }
}
