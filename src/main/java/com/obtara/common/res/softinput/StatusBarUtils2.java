package com.obtara.common.res.softinput;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * 启用或停用软键盘弹出时的内容区调整
 */
public class StatusBarUtils2 {

    public static void setSoftInputAdjust(boolean needStatusBar, Activity activity, Window window,
                                          boolean autoRestoreLayoutOnVisibilityChanged) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (needStatusBar) {
                SoftInputAdjuster.create(activity, window, autoRestoreLayoutOnVisibilityChanged)
                        .enable();
            } else {
                SoftInputAdjuster.create(activity, window, autoRestoreLayoutOnVisibilityChanged)
                        .disable();
            }
        }
    }

}
