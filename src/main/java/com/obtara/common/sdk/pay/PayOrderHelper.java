/*
 * Turns a server order response into a platform payment. createCallback builds the handler for the
 * order-creation response: for pay type 8000 it runs the Alipay SDK on a worker thread through
 * startAlipayTask, and for 9000 it copies the WeChat prepay fields into a Bundle for
 * WxPayPlatform. getApiMethod gives the server method name for the same two pay types. The Alipay
 * result returns as a Message on the caller's Handler, which AliPayManager.handlePayResult reads.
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
import com.obtara.common.sdk.R;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.Map;

/**
 * 支付订单生成
 */
public class PayOrderHelper {

    public static boolean startAlipayTask(final Activity activity, final String orderInfo, final Handler handler) {
        try {
            // payV2 blocks until the user leaves the Alipay screens, so it runs on its own thread
            // rather than the caller's.
            Thread payThread = new Thread() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // Without a handler the result map is dropped; otherwise the message is
                    // delivered on the looper the Handler is bound to.
                    if (handler != null) {
                        Message msg = new Message();
                        // what is set to 1, and obj carries the raw result map that
                        // handlePayResult wraps in a PayResult.
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            };
            payThread.start();
        } catch (Exception ex) {

            Toast.makeText(activity, R.string.ali_remote_call_failed, Toast.LENGTH_LONG).show();
        }
        // True is returned on every path, including after the catch block runs.
        return true;
    }


    /**
     * Maps pay type 8000 to the Alipay order-creation method and 9000 to the WeChat one; any other
     * value gives null.
     */
    public static String getApiMethod(int payType) {
        String apiMethod = null;

        switch (payType) {
            case 8000:
                apiMethod = "payment.order.createalipayorder";
                break;
            case 9000:
                apiMethod = "payment.order.createwechatorder";
                break;
        }

        return apiMethod;
    }

    public static PayResultCallback createCallback(final int payType, final Activity activity, final Handler handler) {
        return new PayResultCallback() {
            @Override
            public void onResponse(JsonObject response) {
                // A response judged null by ValidationUtils.isNull ends the callback with no toast
                // and no payment.
                if (ValidationUtils.isNull(response)) {
                    return;
                }
                switch (payType) {
                    case 8000:
                        // The orderid value is passed straight to payV2 as the order string;
                        // without that field nothing happens and no message reaches the handler.
                        if (response.has("orderid")) {
                            String orderId = response.get("orderid").getAsString();
                            PayOrderHelper.startAlipayTask(activity, orderId, handler);
                        }
                        break;
                    case 9000:
                        try {
                            // A missing field makes get return null, so the getAs call throws into
                            // the catch below and the failure toast is shown; only retcode 0
                            // counts as success.
                            int retcode = response.get("retcode").getAsInt();

                            if (retcode == 0) {
                                Bundle params = new Bundle();

                                // These keys must match the ones WxPayPlatform.pay reads back from
                                // the Bundle.
                                params.putString("partnerid", response.get("partnerid").getAsString());
                                params.putString("prepayid", response.get("prepayid").getAsString());
                                params.putString("noncestr", response.get("noncestr").getAsString());
                                params.putString("timestamp", response.get("timestamp").getAsString());
                                params.putString("package", response.get("package").getAsString());
                                params.putString("sign", response.get("sign").getAsString());

                                // Each response builds a new platform object, which reads the app
                                // id from manifest metadata and registers with WeChat again.
                                WxPayPlatform wxPayPlatform = new WxPayPlatform(activity);

                                wxPayPlatform.pay(activity, params);
                                CLog.v("wxpay", "正常调起支付");
                            } else {
                                CLog.e("wxpay", "返回错误" + response.get("retmsg").getAsString());
                                Toast.makeText(activity, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "支付失败，请重新尝试", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };
    }

    public static interface PayResultCallback {
        void onResponse(JsonObject response);
    }

}
