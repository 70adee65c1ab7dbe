/*
 * Static wrappers that pass each call to a SnackbarUtils method (showToast, showMessage,
 * showFailure or showSuccess). The context comes from ArmsUtils where a method takes none or is
 * given null. Several names are plain aliases; showNotice, showTip and show(String), for example,
 * make the same call, and showToast with a context goes through show.
 */
package com.obtara.common.res.toast;

import android.content.Context;

import androidx.annotation.StringRes;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;

/**
 * The app's centred toasts (SnackbarUtils) under the names the modules call. Blank text shows nothing.
 */
public class ToastUtils extends SnackbarUtils {

    /** iconRes above the text (-1 for none); duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void show(Context context, String text, int iconRes, int duration) {
        // A null context falls back to the context ArmsUtils holds, so callers without one can
        // still show a toast.
        showToast(context != null ? context : ArmsUtils.getContext(), text, iconRes, duration);
    }

    public static void show(Context context, String text) {
        showMessage(context != null ? context : ArmsUtils.getContext(), text);
    }

    public static void show(Context context, @StringRes int resId) {
        showMessage(context != null ? context : ArmsUtils.getContext(), resId);
    }

    /**
     * Text without a context uses SnackbarUtils' own context-free showMessage, while show(int)
     * fetches the context from ArmsUtils.
     */
    public static void show(String text) {
        showMessage(text);
    }

    public static void show(@StringRes int resId) {
        showMessage(ArmsUtils.getContext(), resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(String text) {
        showMessage(text);
    }

    public static void showToast(@StringRes int resId) {
        show(resId);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showError(String text) {
        showFailure(text);
    }

    public static void showError(@StringRes int resId) {
        showFailure(resId);
    }

    public static void showErrorMessage(String text) {
        showFailure(text);
    }

    public static void showSuccessToast(@StringRes int resId) {
        showSuccess(resId);
    }

    public static void showNotice(String text) {
        showMessage(text);
    }

    public static void showTip(String text) {
        showMessage(text);
    }
}
