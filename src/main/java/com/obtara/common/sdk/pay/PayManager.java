/*
 * Turns a created order into a payment: getCreateOrderMethod names the server method that creates
 * an order for a pay type, and the callback from createPayCallback takes that server's JSON reply
 * and either starts Alipay through payAsync or hands WeChat prepay fields to a new WeChatPayer.
 * payAsync runs the Alipay SDK on its own thread and posts the result map to the caller's handler,
 * where PayHelper.handlePayResult reads it. The callback and the thread hold the activity and
 * handler they were given until they finish.
 */
package com.obtara.common.sdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.Map;

public class PayManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface PayCallback {
        void onResult(JsonObject jsonObject);
    }

    public static final int ALI_PAY = 8000;
    public static final int WX_PAY = 9000;

    /**
     * 获取当前支付方式对应获取创建订单信息的method
     */
    public static String getCreateOrderMethod(int payType) {
        // Any pay type other than the two constants leaves this null, so callers get null for an
        // unknown type.
        String method = null;
        switch (payType) {
            // 创建支付宝订单
            case ALI_PAY:
                method = "payment.order.createalipayorder";
                break;
            // 创建微信订单
            case WX_PAY:
                method = "payment.order.createwechatorder";
                break;
        }
        return method;
    }


    /**
     * The callback captures payType, activity and handler, so its branch is fixed at creation:
     * built with ALI_PAY, a reply {"orderid":"abc"} starts payAsync with "abc" as the Alipay order
     * string.
     */
    public static PayCallback createPayCallback(final int payType, final Activity activity, final Handler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{payType, activity, handler}, null, changeQuickRedirect, true, 9622, new Class[]{int.class, Activity.class, Handler.class}, PayCallback.class);
        if (proxyResult.isSupported) {
            return (PayCallback) proxyResult.result;
        }
        return new PayCallback() {
            @Override
            public void onResult(JsonObject result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 9624, new Class[]{JsonObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null reply ends the callback with no toast.
                if (CommonUtils.isNull(result)) {
                    return;
                }
                switch (payType) {
                    case ALI_PAY:
                        if (result.has("orderid")) {
                            String orderidStr = result.get("orderid").getAsString();
                            // The order id is passed as-is to PayTask.payV2; a reply without
                            // orderid does nothing.
                            payAsync(activity, orderidStr, handler);
                        }
                        break;
                    case WX_PAY:
                        // JsonObject.get returns null for a missing key, so an absent field throws
                        // on getAsString and lands in the catch, showing the same failure toast as
                        // a non-zero retcode.
                        try {
                            if (result.get("retcode").getAsInt() == 0) {
                                // These bundle keys must match the ones WeChatPayer.sendPayRequest
                                // reads back.
                                Bundle bundle = new Bundle();
                                bundle.putString("partnerid", result.get("partnerid").getAsString());
                                bundle.putString("prepayid", result.get("prepayid").getAsString());
                                bundle.putString("noncestr", result.get("noncestr").getAsString());
                                bundle.putString("timestamp", result.get("timestamp").getAsString());
                                bundle.putString("package", result.get("package").getAsString());
                                bundle.putString("sign", result.get("sign").getAsString());
                                // A new WeChatPayer per payment re-reads the app key and the
                                // installed WeChat state at this moment.
                                new WeChatPayer(activity).sendPayRequest(activity, bundle);
                                CLog.v("wxpay", "正常调起支付");
                            } else {
                                CLog.e("wxpay", "返回错误" + result.get("retmsg").getAsString());
                                Toast.makeText(activity, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 根据orderInfo执行支付操作
     * 调用第三方支付宝发起支付
     */
    public static boolean payAsync(final Activity activity, final String orderInfo, final Handler handler) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, orderInfo, handler}, null, changeQuickRedirect, true, 9623, new Class[]{Activity.class, String.class, Handler.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            // payV2 blocks until the Alipay flow ends, so it runs on this worker thread and the
            // result reaches the UI through the handler.
            Thread payThread = new Thread() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9625, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // With a null handler the result map is dropped; obj carries the raw payV2 map
                    // that handlePayResult casts.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            };
            payThread.start();
        } catch (Exception e) {
            Toast.makeText(activity, R.string.ali_remote_call_failed, Toast.LENGTH_LONG).show();
        }
        // Always true; a failed thread start is reported only by the toast above.
        return true;
    }
}
