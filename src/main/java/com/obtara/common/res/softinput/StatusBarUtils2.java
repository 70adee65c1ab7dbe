/*
 * Entry point that turns soft-keyboard padding on or off per window through SoftInputAdjuster. It
 * does nothing below KitKat.
 */
package com.obtara.common.res.softinput;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 启用或停用软键盘弹出时的内容区调整
 */
public class StatusBarUtils2 {

    // 每个窗口启用时的调整器，停用时移除的是它挂上的监听
    private static final Map<Window, WeakReference<SoftInputAdjuster>> adjusters = new WeakHashMap<>();

    /**
     * true creates, records and enables a new adjuster. false takes the recorded one so that its
     * own listener is removed, and falls back to a fresh adjuster that only resets the soft input
     * mode. The last flag becomes the adjuster's useStatusBarHeight.
     */
    public static void setSoftInputAdjust(boolean needStatusBar, Activity activity, Window window,
                                          boolean autoRestoreLayoutOnVisibilityChanged) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (needStatusBar) {
                SoftInputAdjuster adjuster = SoftInputAdjuster.create(activity, window, autoRestoreLayoutOnVisibilityChanged);
                // A weak reference is enough while the listener is attached, because the
                // registered anonymous listener holds its adjuster. Weak keys let a discarded
                // window drop out of the map.
                adjusters.put(window, new WeakReference<>(adjuster));
                adjuster.enable();
            } else {
                WeakReference<SoftInputAdjuster> enabled = adjusters.remove(window);
                SoftInputAdjuster adjuster = enabled == null ? null : enabled.get();
                if (adjuster == null) {
                    adjuster = SoftInputAdjuster.create(activity, window, autoRestoreLayoutOnVisibilityChanged);
                }
                adjuster.disable();
            }
        }
    }

}
