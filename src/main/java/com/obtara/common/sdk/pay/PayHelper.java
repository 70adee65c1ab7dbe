/*
 * Drives an Alipay payment from an activity: startPay hands the order string to
 * PayManager.payAsync and shows a blocking progress dialog, and when the handler's message arrives
 * handlePayResult closes that dialog and reads the result map. The one dialog lives in a static
 * field shared by all callers, so only one is tracked at a time; dismissDialog clears it and
 * createProgressDialog builds the next. Each method first lets a patch set in changeQuickRedirect
 * take over and return its result instead.
 */
package com.obtara.common.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.R;

import java.util.Map;

public class PayHelper {
    private static ProgressDialog progressDialog;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startPay(Activity activity, Handler handler, String orderInfo) {
        if (PatchProxy.proxy(new Object[]{activity, handler, orderInfo}, null, changeQuickRedirect, true, 9618, new Class[]{Activity.class, Handler.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // payAsync returns true once the worker thread is started, so the dialog appears while
            // Alipay runs; the previous dialog is dismissed first so the static field never drops
            // one that is still shown.
            if (PayManager.payAsync(activity, orderInfo, handler)) {
                dismissDialog();
                progressDialog = createProgressDialog(activity, activity.getString(R.string.paying));
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.ali_remote_call_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Call from the handler that got payAsync's message; msg.obj must be the Map<String, String>
     * from PayTask.payV2 or the cast fails. Only a matching resultStatus sets result code 102 and
     * returns true; any other status shows a failure toast and returns false.
     */
    public static boolean handlePayResult(Activity activity, Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, msg}, null, changeQuickRedirect, true, 9619, new Class[]{Activity.class, Message.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        dismissDialog();
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        payResult.getResult();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            activity.setResult(102);
            return true;
        } else {
            Toast.makeText(activity, activity.getString(R.string.ali_pay_failed), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
    }

    public static void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true, 9621, new Class[]{Context.class, String.class}, ProgressDialog.class);
        if (proxyResult.isSupported) {
            return (ProgressDialog) proxyResult.result;
        }
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            if (context instanceof Activity) {
                // Showing a window on a finishing activity fails, so the dialog is returned
                // unshown.
                if (((Activity) context).isFinishing()) {
                    return dialog;
                }
            }
            dialog.setIndeterminate(true);
            // Not cancelable, so the back key cannot hide it during payment; only dismissDialog
            // closes it.
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
