/*
 * Each method forwards straight to one SnackbarUtils method: the plain text and string-resource
 * variants go to showMessage, and the showError variants go to showFailure. Several names make the
 * same call; show(String), showText and showTip, for example, are identical.
 */
package com.obtara.common.res.snackbar;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * SnackbarUtils' centred toasts under the names the room and profile screens call.
 */
public class SnackbarHelper extends SnackbarUtils {

    public static void show(String text) {
        showMessage(text);
    }

    public static void show(Context context, String text) {
        showMessage(context, text);
    }

    public static void show(Context context, @StringRes int resId) {
        showMessage(context, resId);
    }

    public static void showText(String text) {
        showMessage(text);
    }

    public static void showTip(String text) {
        showMessage(text);
    }

    public static void showRes(Context context, @StringRes int resId) {
        showMessage(context, resId);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showMessage(context, resId);
    }

    public static void showError(Context context, String text) {
        // The error variants use showFailure rather than showMessage.
        showFailure(context, text);
    }

    public static void showError(@StringRes int resId) {
        showFailure(resId);
    }
}
