/*
 * Keeps an activity's content view clear of the soft keyboard by padding its bottom by the
 * keyboard's height. attachListener switches the window to adjust-resize and registers a
 * global-layout listener on the decor view. On each layout the listener compares the content
 * view's height with the visible display frame and sets or clears the padding. detachListener
 * switches back to adjust-pan and removes that same listener, so it only undoes what this instance
 * attached.
 */
package com.obtara.common.res.softinput;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.jess.arms.utils.statusbar.OSUtils;
import com.obtara.common.sdk.utils.UiUtils;

public class SoftInputAdjuster {

    /**
     * When true, padding is applied even below Lollipop and on EMUI 3.1.
     */
    private boolean forcePadding = false;

    private View contentView;
    private View decorView;
    private Activity activity;
    /**
     * When true, each padding change also sets the top padding to the status bar height.
     */
    private boolean useStatusBarHeight;

    // 根据软键盘高度调整内容区底部留白
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            // This is the part hidden below the visible frame. A 1920 px content view with a
            // visible bottom of 1200 gives 720 px of bottom padding; a value of 0 or less means no
            // keyboard is showing.
            int softheight = contentView.getHeight() - r.bottom;
            if (softheight > 0) {
                // Padding is only set when it differs from the current bottom padding, so repeated
                // layouts at the same keyboard height leave the view alone.
                if (contentView.getPaddingBottom() != softheight) {
                    if (forcePadding || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                            !OSUtils.isEMUI3_1())) {
                        if (useStatusBarHeight) {
                            contentView.setPadding(0, UiUtils.getStatusBarHeightPx(activity), 0, softheight);
                        } else {
                            contentView.setPadding(0, 0, 0, softheight);
                        }
                    }
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    if (forcePadding || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                            !OSUtils.isEMUI3_1())) {
                        if (useStatusBarHeight) {
                            contentView.setPadding(0, UiUtils.getStatusBarHeightPx(activity), 0, 0);
                        } else {
                            contentView.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            }
        }
    };

    /**
     * The decor and content views come from the passed window. enable and disable, by contrast,
     * set the soft input mode on activity.getWindow().
     */
    private SoftInputAdjuster(Activity activity, Window window, boolean useStatusBarHeight) {
        this.activity = activity;
        this.decorView = window.getDecorView();
        this.contentView = window.getDecorView().findViewById(android.R.id.content);
        this.useStatusBarHeight = useStatusBarHeight;
    }

    public static SoftInputAdjuster create(Activity activity, Window window, boolean useStatusBarHeight) {
        return new SoftInputAdjuster(activity, window, useStatusBarHeight);
    }

    public void enable() {
        attachListener(activity.getWindow());
    }

    public void disable() {
        detachListener(activity.getWindow());
    }

    /**
     * ADJUST_RESIZE shrinks the visible frame when the keyboard shows, and that change is what the
     * listener measures. The listener is registered only on KitKat and above.
     */
    public void attachListener(Window window) {
        int flags = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setSoftInputMode(flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Removal only affects the listener this instance registered. A fresh instance still sets
     * ADJUST_PAN but removes nothing.
     */
    public void detachListener(Window window) {
        int flags = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        window.setSoftInputMode(flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
