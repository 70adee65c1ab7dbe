/*
 * Shares one CommonKeyBoardHelper across callers through a static field, and each setHelper call
 * replaces the previous one.
 */
package com.obtara.module.claw.audiofeed.dialog;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 持有当前评论输入框的 Helper。
 */
public class CommonKeyBoardHolder {
    public static CommonKeyBoardHelper helper;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null until setHelper has been called.
     */
    public static CommonKeyBoardHelper getHelper() {
        return helper;
    }

    public static void setHelper(CommonKeyBoardHelper helper) {
        CommonKeyBoardHolder.helper = helper;
    }
}
