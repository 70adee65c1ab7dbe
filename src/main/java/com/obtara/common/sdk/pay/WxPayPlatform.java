/*
 * Sends a WeChat pay request through the Tencent open SDK. The constructor reads the app id from
 * the WeChatAppKey metadata in the app's manifest, creates and registers the API object, and
 * records whether WeChat is installed and new enough to pay. pay checks those two flags, shows a
 * toast and stops if either fails, then fills a PayReq from the Bundle built by PayOrderHelper and
 * sends it.
 */
package com.obtara.common.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.jess.arms.utils.CLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.common.sdk.R;

public class WxPayPlatform {
    private String appId;
    private IWXAPI wxApi;
    private boolean wxAppInstalled;
    private boolean wxSupportApi;

    public WxPayPlatform(Context context) {

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e("WXPayPlatform", e.getMessage());
            e.printStackTrace();
        }
        // String.valueOf turns the metadata value into text, so a missing key gives the text
        // "null" rather than a null id.
        appId = String.valueOf(applicationInfo.metaData.get("WeChatAppKey"));
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
        // Both flags are read once, right after registration, and never refreshed, so they reflect
        // WeChat's state when this object was built.
        wxAppInstalled = wxApi.isWXAppInstalled();
        // Payment needs the installed WeChat to report an API level at or above the SDK's
        // PAY_SUPPORTED_SDK_INT.
        wxSupportApi = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    public void pay(Activity activity, Bundle bundle) {
        if (!wxAppInstalled) {
            Toast.makeText(activity, R.string.wx_order_message_not_install, Toast.LENGTH_LONG).show();
            return;
        }

        if (!wxSupportApi) {
            Toast.makeText(activity, R.string.wx_order_unsupported_message, Toast.LENGTH_LONG).show();
            return;
        }

        try {
            PayReq request = new PayReq();

            request.appId = appId;
            // Each value comes from a Bundle key set in PayOrderHelper.createCallback; a missing
            // key leaves that field null.
            request.partnerId = bundle.getString("partnerid");
            request.prepayId = bundle.getString("prepayid");
            request.nonceStr = bundle.getString("noncestr");
            request.timeStamp = bundle.getString("timestamp");
            request.packageValue = bundle.getString("package");
            request.sign = bundle.getString("sign");
            // WeChat echoes extData back unchanged in its pay response, so the response handler
            // sees this marker.
            request.extData = "app data";
            // 在支付之前先调用wxApp.registerApp()将应用注册到微信
            wxApi.sendReq(request);
        }
        catch (Exception ex) {
            // Any failure while building or sending the request ends here with the generic order
            // error toast.
            ex.printStackTrace();
            Toast.makeText(activity, R.string.wx_order_error_message, Toast.LENGTH_LONG).show();
        }
    }
}
