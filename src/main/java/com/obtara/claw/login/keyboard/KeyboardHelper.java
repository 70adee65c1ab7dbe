/*
 * Detects the soft keyboard appearing and disappearing by watching the bottom edge of the window's
 * visible frame on every global layout pass of the content view, and reports changes to an
 * optional listener. The constructor forces portrait orientation. attach() registers the layout
 * callback and detach() removes the same instance, so the two should be called as a pair on this
 * activity.
 */
package com.obtara.claw.login.keyboard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHelper {

    private Activity activity;
    /**
     * -1 means no layout has been seen yet, so the first pass only records a baseline and fires no
     * callback.
     */
    private int lastBottom = -1;
    /**
     * Kept after a show so the hide callback can report the height of the keyboard that just
     * closed.
     */
    private int keyboardHeight = 0;
    private KeyboardListener listener;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        //如果不是竖屏(横屏)就设置为竖屏
        if (this.activity.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            int bottom = rect.bottom;
            // Example: the bottom moves from 1920 to 1100, so the keyboard is shown with height
            // 820. When it returns to 1920, the keyboard is hidden and 820 is reported again.
            if (lastBottom != -1 && lastBottom != bottom) {
                if (bottom < lastBottom) {  // keyboard shown
                    keyboardHeight = lastBottom - bottom;
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                } else {  // keyboard hidden
                    if (listener != null) {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
            // Updated on every pass, so each change is measured against the previous frame only.
            lastBottom = bottom;
        }

    };

    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        int version = Build.VERSION.SDK_INT;
        ViewTreeObserver observer = v.getViewTreeObserver();
        // Below Jelly Bean, only the deprecated removal method exists.
        if (version < Build.VERSION_CODES.JELLY_BEAN) {
            // noinspection deprecation
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    public void attach() {
        View layout = activity.findViewById(android.R.id.content);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void detach() {
        // This removes the same layoutListener field instance that attach() registered, which is
        // what lets the observer find and drop it.
        removeLayoutListener(activity.findViewById(android.R.id.content), layoutListener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

}
