/*
 * Pads the bottom of an activity's content view by the height the soft keyboard covers, so the
 * content stays above it. create builds an instance over a window's decor and content views.
 * enable passes the activity's window to attachTo, which switches to adjust-resize and registers a
 * global layout listener on the decor view. disable passes it to detachFrom, which switches to
 * adjust-pan and removes that listener. On each layout pass, the listener compares the content
 * height with the visible display frame and updates the padding.
 */
package com.obtara.common.res.statusbar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.jess.arms.utils.statusbar.OSUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;

/**
 * @describle 沉浸式状态栏
 */
public class KeyboardAdjuster {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity activity;

    /**
     * When true, each padding change also sets a top padding equal to
     * DeviceUtils2.getStatusBarHeight for the activity.
     */
    private boolean translucent = false;

    /**
     * When true, padding is applied regardless of the API-level and OSUtils.isEMUI3_1() checks.
     */
    private boolean forcePadding = false;

    private View contentView;
    private View decorView;

    private KeyboardAdjuster(Activity activity, Window window, boolean transluent) {

        this.activity = activity;
        this.decorView = window.getDecorView();
        this.contentView = decorView.findViewById(android.R.id.content);

        this.translucent = transluent;
    }


    public static KeyboardAdjuster create(Activity activity, Window window, boolean transluent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, window, new Byte(transluent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 7712, new Class[]{Activity.class, Window.class, Boolean.TYPE}, KeyboardAdjuster.class);
        if (result.isSupported) {
            return (KeyboardAdjuster) result.result;
        }
        return new KeyboardAdjuster(activity, window, transluent);
    }

    public void enable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.attachTo(activity.getWindow());
    }

    public void disable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.detachFrom(activity.getWindow());
    }

    public void attachTo(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 7714, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        // keyboard will use "adjustResize" strategy
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The soft input mode is set on every API level, but the listener is registered only from
        // KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void detachFrom(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 7716, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removes the layoutListener field of this instance from its decor view.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7717, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Rect r = new Rect();

            decorView.getWindowVisibleDisplayFrame(r);

            // height of the content covered by the keyboard
            int diff = contentView.getHeight() - r.bottom;

            // Example: content height 2000 and a visible frame bottom of 1200 give diff 800, which
            // becomes the bottom padding. Once the keyboard closes, diff drops to 0 or below and
            // the padding is reset.
            if (diff > 0) {
                // Nothing changes when the bottom padding already equals diff, so layout passes
                // without a keyboard change leave the view alone.
                if (contentView.getPaddingBottom() != diff) {
                    // Padding is changed only when forcePadding is set, or on Lollipop and later
                    // when OSUtils.isEMUI3_1() returns false.
                    if (forcePadding || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1())) {

                        if(translucent){
                            // paddings for transluent layouts
                            contentView.setPadding(0, DeviceUtils2.getStatusBarHeight(activity), 0, diff);
                        }else{
                            // Any left, right or top padding the content view had is replaced by
                            // 0.
                            contentView.setPadding(0, 0, 0, diff);
                        }
                    }
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    if (forcePadding || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1())) {

                        if(translucent){
                            contentView.setPadding(0, DeviceUtils2.getStatusBarHeight(activity), 0, 0);
                        }else{
                            contentView.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            }
        }
    };
}
