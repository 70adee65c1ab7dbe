/*
 * Drives the Alipay flow on the UI side. pay starts the background payment through PayOrderHelper
 * and shows a non-cancelable progress dialog. handlePayResult, which the caller runs when its
 * Handler receives the payment message, dismisses that dialog and reports success or failure. The
 * single static dialog field is shared by both steps, so only one payment dialog is tracked at a
 * time.
 */
package com.obtara.common.sdk.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.obtara.common.sdk.R;

import java.util.Map;

/**
 * 支付宝支付管理类
 */
public class AliPayManager {
    /**
     * Set by pay and cleared by dismissProgressDialog; being static, it keeps the dialog reachable
     * across calls and Activities until it is dismissed.
     */
    private static ProgressDialog progressDialog;

    /**
     * 处理支付结果回调
     *
     * @param activity
     * @param msg
     */
    public static boolean handlePayResult(Activity activity, Message msg) {
        // Dismissing first makes the spinner go away whether the payment succeeded or not.
        AliPayManager.dismissProgressDialog();
        // msg.obj is expected to be the Map that PayTask.payV2 returned, as posted by
        // PayOrderHelper.startAlipayTask; any other object type makes this cast throw.
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);

        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // Result code 102 is delivered to the Activity that started this one once it finishes;
            // whether to finish is left to the caller.
            activity.setResult(102);
            return true;
        } else {
            Toast.makeText(activity, activity.getString(R.string.ali_pay_failed), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * 调用支付宝支付
     *
     * @param activity
     * @param handler
     * @param body
     */
    public static void pay(Activity activity, Handler handler, String body) {
        try {
            // startAlipayTask returns true on every path, so the dialog below is shown whenever no
            // exception escapes the call.
            boolean result = PayOrderHelper.startAlipayTask(activity, body, handler);

            if (result) {
                // Clears any earlier dialog before the static reference is replaced, so a second
                // pay call does not leave an untracked dialog on screen.
                AliPayManager.dismissProgressDialog();
                progressDialog = AliPayManager.showProgressDialog(activity, activity.getString(R.string.paying));
            }
        }
        catch (Exception ex) {
            Toast.makeText(activity, activity.getString(R.string.ali_remote_call_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 关闭加载Dialog
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载Dialog
     *
     * @param context
     * @param message
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        // A null context yields null instead of a dialog, so callers storing the result must allow
        // null.
        if (context == null) return null;

        ProgressDialog progressDialog = new ProgressDialog(context);

        try {
            // A finishing Activity cannot host a new window, so the dialog is returned unshown;
            // the caller still gets a non-null object it can dismiss later.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return progressDialog;
            }

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressDialog;
    }
}
