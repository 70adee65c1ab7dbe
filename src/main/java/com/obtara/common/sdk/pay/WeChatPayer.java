/*
 * Sends a WeChat Pay request through the WeChat open SDK. The constructor reads the app id from
 * the manifest meta-data key WeChatAppKey, creates and registers the IWXAPI, and caches whether
 * WeChat is installed and which API level it supports; sendPayRequest checks those cached values
 * and then builds a PayReq from the bundle fields. Because the checks use values cached at
 * construction, an instance reflects WeChat's state when it was created.
 */
package com.obtara.common.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.common.sdk.R;

public class WeChatPayer {

    public static ChangeQuickRedirect changeQuickRedirect;

    private IWXAPI wxApi;

    // 微信 AppId
    private String appKey;

    private boolean wxInstalled;

    // 微信支持的API版本
    private int wxApiVersion;

    public WeChatPayer(Context context) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA is needed for metaData to be filled in on the returned
            // ApplicationInfo.
            applicationInfo = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e("WXPayPlatform", e.getMessage());
            e.printStackTrace();
        }
        appKey = String.valueOf(applicationInfo.metaData.get("WeChatAppKey"));
        wxApi = WXAPIFactory.createWXAPI(context, appKey, true);
        // The app id is registered with WeChat here, before any sendReq call made through this api
        // object.
        wxApi.registerApp(appKey);
        wxInstalled = wxApi.isWXAppInstalled();
        wxApiVersion = wxApi.getWXAppSupportAPI();
    }

    public void sendPayRequest(Activity activity, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 9627, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // 判断是否安装微信
        if (!wxInstalled) {
            Toast.makeText(activity, R.string.wx_order_message_not_install, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // 判断微信支持的版本
        if (wxApiVersion < 570425345) {
            Toast.makeText(activity, R.string.wx_order_unsupported_message, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            PayReq request = new PayReq();
            // appId comes from the manifest, not the bundle; the other fields come from the server
            // reply keys that PayManager copied in.
            request.appId = appKey;
            request.partnerId = bundle.getString("partnerid");
            request.prepayId = bundle.getString("prepayid");
            request.nonceStr = bundle.getString("noncestr");
            request.timeStamp = bundle.getString("timestamp");
            request.packageValue = bundle.getString("package");
            request.sign = bundle.getString("sign");
            request.extData = "app data";
            // sendReq only hands the request to WeChat; the payment outcome does not come back
            // through this method.
            wxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.wx_order_error_message, Toast.LENGTH_LONG).show();
        }
    }

}
