package com.obtara.module.claw.weex.module;

import com.meituan.robust.ChangeQuickRedirect;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * 设置SmallRoom来源，目前为空实现
 */
public class WxSetSmallRoomFromModule extends WXModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registered to run on the UI thread; the from argument is ignored.
     */
    @JSMethod(uiThread = true)
    public void setSmallRoomSingleFrom(String from) {
    }
}
