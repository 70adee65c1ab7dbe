/*
 * Detects the soft keyboard showing and hiding for one activity by watching the bottom edge of the
 * window's visible display frame on every global layout pass. attach registers the layout listener
 * on the content view, detach removes that same instance, and setListener sets the single
 * receiver. The first pass only records a baseline; later, a shrinking bottom is reported as shown
 * with the drop as height, and growth above threshold is reported as hidden. The constructor also
 * locks the activity to portrait.
 */
package com.obtara.common.sdk.utils.keyboard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @description: 软键盘高度监听
 */
public class KeyboardHeightWatcher {
    private Activity activity;
    /**
     * -1 means no layout pass has been seen yet, so the first pass only stores a baseline and
     * fires nothing.
     */
    private int lastBottom = -1;
    private int keyboardHeight = 0;
    /**
     * Minimum growth in pixels of the bottom edge before a hidden event is sent.
     */
    private int threshold = 20;
    private KeyboardHeightListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int bottom = r.bottom;
            // Example: bottom drops from 1920 to 1100, so shown fires with 820; back to 1920, the
            // growth of 820 exceeds 20, so hidden fires with 820.
            if (lastBottom == -1 || lastBottom == bottom) {
            } else {
                if (bottom < lastBottom) {
                    keyboardHeight = lastBottom - bottom;
                    if (null != listener) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                } else {
                    //大于threshold再发出hidden事件
                    if (null != listener && bottom - lastBottom > threshold) {
                        // Passes the height stored at the last shown event, not the growth
                        // measured on this pass.
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
            // Updated on every pass, including small growths that fired nothing, so the next
            // comparison uses this frame.
            lastBottom = bottom;
        }
    };

    public KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Forces portrait whenever any other orientation is requested.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void attach() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach() {
        removeGlobalLayoutListener(activity.findViewById(android.R.id.content), layoutListener);
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * 移除layoutListener
     */
    public static void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener only exists from Jelly Bean on, so older versions use the
        // earlier method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
