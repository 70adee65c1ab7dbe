/*
 * Shows a centered custom toast from a shared layout, optionally with a success or failure icon
 * above the text, and also forwards text to TSnackbar. Overloads without a Context use
 * ArmsUtils.getContext(), and resource-id overloads resolve their text through
 * ResourceUtils.getString3. Every toast path ends in showToast, which builds the view on the main
 * looper or reposts itself there. When the context is null, nothing is shown.
 */
package com.obtara.common.res.snackbar;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.R;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

public class SnackbarUtils {

    /**
     * Passed to showToast as the top compound drawable. The plain message overloads pass -1
     * instead, which the drawableResId > 0 check treats as no icon.
     */
    private static int successIcon = R.drawable.public_toast_success;

    private static int failureIcon = R.drawable.public_toast_failed;

    public static void showSnackbar(Context context, String text){
        // Blank text or a null context shows nothing; otherwise the text goes to TSnackbar.make
        // with 1, and restoreTimeout is called on the result.
        if(!StringUtils.isBlank(text) && context != null){
            TSnackbar.make(context,text,1).restoreTimeout();
        }
    }

    public static void showSuccess(int resId) {
        // Duration 0 reaches Toast.setDuration unchanged, where it equals Toast.LENGTH_SHORT.
        showSuccess(resId, 0);
    }

    public static void showSuccess(String text) {
        showSuccess(text, 0);
    }

    public static void showMessage(String text) {
        Context context = ArmsUtils.getContext();
        if(context != null){
            showToast(context,text,-1,0);
        }
    }

    public static void showLongMessage(String text) {
        Context context = ArmsUtils.getContext();
        if(context != null){
            // Duration 1 equals Toast.LENGTH_LONG, which is the only difference from
            // showMessage(String).
            showToast(context,text,-1,1);
        }
    }

    public static void showSuccess(int resId, int duration) {
        // The string is resolved before any context check, so this lookup runs even when
        // ArmsUtils.getContext() later returns null.
        showSuccess(ResourceUtils.getString3(resId), duration);
    }

    public static void showSuccess(Context context, String text) {
        if(context != null){
            showToast(context, text, successIcon, 0);
        }
    }

    public static void showSuccess(String text, int duration) {
        Context context = ArmsUtils.getContext();
        if(context != null){
            showToast(context, text, successIcon, duration);
        }
    }

    public static void showMessage(String text, int duration) {
        Context context = ArmsUtils.getContext();
        if(context != null){
            showToast(context,text,-1,duration);
        }
    }

    public static void showMessage(Context context, String text) {
        if(context != null){
            showToast(context,text,-1,0);
        }
    }

    public static void showSnackbar(String text) {
        Context context = ArmsUtils.getContext();
        if (context != null) {
            showSnackbar(context, text);
        }
    }

    public static void showSuccess(Context context, int resId) {
        showSuccess(context,ResourceUtils.getString3(resId));
    }

    @Deprecated
    public static void showMessage(int resId) {
        Context context = ArmsUtils.getContext();
        if(context != null){
            showToast(context,ResourceUtils.getString3(resId),-1,0);
        }
    }

    public static void showFailure(int resId) {
        showFailure(resId, 0);
    }

    public static void showFailure(String text) {
        showFailure(text, 0);
    }

    public static void showFailure(Context context, int resId) {
        showFailure(context, ResourceUtils.getString3(resId));
    }

    public static void showFailure(Context context, String text) {
        if(context != null){
            showToast(context, text, failureIcon, 0);
        }
    }

    public static void showMessage(Context context, int resId) {
        if(context != null){
            showMessage(context, ResourceUtils.getString3(resId));
        }
    }

    public static void showFailure(int resId, int duration) {
        showFailure(ResourceUtils.getString3(resId), duration);
    }

    public static void showFailure(String text, int duration) {
        Context context = ArmsUtils.getContext();
        if (context != null) {
            showToast(context, text, failureIcon, duration);
        }
    }

    public static void showToast(Context context, String text, int drawableResId, int duration) {
        // Blank text returns before the thread check, so nothing is inflated or posted.
        if (ValidationUtils.isBlank(text)) {
            return;
        }
        // The view is inflated and shown only when the caller is already on the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = new Toast(context);
            View v = LayoutInflater.from(context).inflate(R.layout.public_custom_toast_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(text);
            // Replaces the layout's padding with 20 dp on every side, converted to pixels by
            // UiUtils.dpToPx.
            textView.setPadding(UiUtils.dpToPx(20), UiUtils.dpToPx(20), UiUtils.dpToPx(20), UiUtils.dpToPx(20));
            if (drawableResId > 0) {
                // The icon goes in the top slot above the text, and 0 leaves the other three slots
                // empty.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
            }
            toast.setView(v);
            // The caller's value is passed through unchanged; 0 is LENGTH_SHORT and 1 is
            // LENGTH_LONG.
            toast.setDuration(duration);

            // Centers the toast with no x or y offset.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // not on the main thread: repost the whole call there
            CommonUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // Calls showToast again with the same arguments, so the text is checked once
                    // more and the main-looper branch builds the view if the runnable runs there.
                    showToast(context, text, drawableResId, duration);
                }
            });
        }
    }
}
