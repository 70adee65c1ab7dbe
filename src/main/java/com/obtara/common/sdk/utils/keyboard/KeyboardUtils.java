/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager and estimate
 * whether it is on screen. The Activity variant of hide falls back to the focused view when no
 * view is given. The View-only variant takes the service from the application context returned by
 * ArmsUtils, so it needs no Activity.
 */
package com.obtara.common.sdk.utils.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.jess.arms.utils.ArmsUtils;

public class KeyboardUtils {

    public static void showKeyboard(Context context,View view){
        // A null context or view is silently ignored.
        if(context==null||view==null) return;
        InputMethodManager inputManager=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view,0);
    }

    /**
     * 隐藏键盘，通常在Activity中调用
     */
    public static void hideKeyboard(@Nullable final Activity activity) {
        hideKeyboard(activity, null);
    }

    public static void hideKeyboard(@Nullable final Activity activity, @Nullable View view) {
        if (activity == null) {
            return;
        }

        final InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument asks whether the input method is active at all, not for a
        // particular view.
        if (inputManager.isActive()) {
            View target = view;
            if (target == null) {
                // A child activity embedded in a parent uses the parent's focused view; otherwise
                // the activity's own focused view is used.
                target = ((null != activity.getParent()) ? activity.getParent() : activity).getCurrentFocus();
            }

            // With no view given and nothing focused, there is no window token to hide from, so
            // nothing happens.
            if (null != target) {
                inputManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }
    }

    /**
     * 隐藏键盘，通常在fragment或自定义view中调用
     */
    public static void hideKeyboard( @Nullable final View view) {
        if (view == null) {
            return;
        }

        final InputMethodManager inputManager =
                (InputMethodManager) ArmsUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the soft keyboard covers part of the activity's window: the visible frame is
     * shorter than the root view by more than a quarter of it.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Integer quarter of the root height: with a root of 1920 and a visible height of 1100,
        // 820 > 480 gives true; with a visible height of 1800, 120 gives false.
        return root.getHeight() - visible.height() > root.getHeight() / 4;
    }

}
