/*
 * Receives WeChat Pay results. onCreate reads the app id from the "WeChatAppKey" manifest
 * meta-data, builds the WeChat API with it and passes it the launching intent; onNewIntent does
 * the same for later intents. onResp acts only on pay responses: success sends a local broadcast,
 * the listed error codes show a failure toast, and any other code does nothing. The activity
 * finishes for every response.
 */
package com.obtara.claw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jess.arms.utils.CLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.common.sdk.R;

/**
 *
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            CLog.e("WXPayEntryActivity", e.getMessage());
            e.printStackTrace();
        }
        // String.valueOf turns the meta-data value into text whatever type it was stored as; a
        // numeric value becomes its decimal string.
        String appId = String.valueOf(appInfo.metaData.get("WeChatAppKey"));
        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Each new callback intent is processed with the WeChat API instance built in onCreate.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    // A local broadcast reaches only receivers registered for this action with
                    // LocalBroadcastManager in this app's process.
                    LocalBroadcastManager.getInstance(WXPayEntryActivity.this).sendBroadcast(new Intent("com.obtara.claw.broadcast.payweixin_pay_success"));
                    //支付完成
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT: {
                    Toast.makeText(this, getString(R.string.wx_pay_failed), Toast.LENGTH_LONG).show();
                    //支付失败
                    break;
                }
                // Codes not listed above give the user no feedback.
                default:
                    break;
            }
        }
        // This sits outside the type check, so the screen also closes for responses that are not
        // payments.
        this.finish();
    }
}
