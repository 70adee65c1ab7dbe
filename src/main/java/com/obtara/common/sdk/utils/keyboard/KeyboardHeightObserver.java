/*
 * Detects the soft keyboard in an Activity by watching the bottom edge of the window's visible
 * frame on every global layout pass. register attaches the layout listener to the content view and
 * unregister removes it, so callbacks only arrive between those calls. maxBottom keeps the largest
 * bottom seen, taken as the keyboard-closed position, and lastBottom keeps the previous pass. A
 * drop in the bottom reports the shown height, and a rise of more than the threshold reports
 * hidden. The listener may be set or replaced at any time, and events are dropped while it is
 * null.
 */
package com.obtara.common.sdk.utils.keyboard;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过判断window可视区域高度，检测键盘状态
 */
public class KeyboardHeightObserver {

    /**
     * -1 means no layout pass has happened yet, so the first pass only records the bottom and
     * reports nothing.
     */
    private int lastBottom = -1;
    private int maxBottom = -1;// 键盘收起时的可视区域底部
    private Activity activity;// 需要监听的 Activity，用 getWindow().getDecorView() 拿 decorView
    private KeyboardListener listener;// 监听回调
    private int keyboardHeight = 0;// 键盘高度
    private int threshold = 20;// 键盘收起行为的辨别阈值

    public KeyboardHeightObserver(Activity activity) {
        this.activity = activity;
        // Any other requested orientation, including unspecified, is replaced by portrait as soon
        // as the observer is built.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int bottom = r.bottom;
            // maxBottom only ever grows, so it holds the tallest visible bottom seen so far.
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
            if (lastBottom != -1 && lastBottom != bottom) {
                // 键盘弹起的情况
                if (bottom < lastBottom) {
                    // The keyboard height is how far the visible bottom sits below the bottom seen
                    // without a keyboard. For example, a maxBottom of 1920 and a bottom of 1100 give 820.
                    keyboardHeight = maxBottom - bottom;
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                } else {
                    // Only a rise of more than 20 pixels counts as hiding: going from 1100 to 1115
                    // reports nothing, yet lastBottom still moves to 1115. The hidden callback
                    // passes the height stored when the keyboard was last shown; it is not
                    // recomputed.
                    if (listener != null && bottom - lastBottom > threshold) {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
            lastBottom = bottom;
        }
    };

    /**
     * 开始监听键盘弹起高度变化
     */
    public void register() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 停止监听键盘高度变化
     */
    public void unregister() {
        removeLayoutListener(activity.findViewById(android.R.id.content), layoutListener);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * 键盘状态监听回调接口
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);

    }

    /**
     * 移除布局监听
     */
    @SuppressWarnings("deprecation")
    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below API 16 the older removal method is used; from API 16 on, the newer one is used.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
