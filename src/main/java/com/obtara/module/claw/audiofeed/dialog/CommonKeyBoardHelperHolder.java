/*
 * Holds one CommonKeyBoardHelper in a static, publicly writable field, which
 * CommonKeyBoardHelper.toggleKeyBoard reads to reset the hint.
 */
package com.obtara.module.claw.audiofeed.dialog;

public class CommonKeyBoardHelperHolder {
    public static CommonKeyBoardHelper helper;

    public static CommonKeyBoardHelper getHelper() {
        return helper;
    }

    public static void setHelper(CommonKeyBoardHelper helper) {
        CommonKeyBoardHelperHolder.helper = helper;
    }
}
