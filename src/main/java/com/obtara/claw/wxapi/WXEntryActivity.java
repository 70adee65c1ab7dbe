/*
 * Receives WeChat callbacks and forwards them to the social layer. onCreate and onNewIntent pass
 * the intent to the WeChat API, which calls back onResp. onResp takes the auth code from login
 * responses, wraps it with the response in a data intent, and hands it to the platform that
 * SocialManager reports as current. The activity then finishes.
 */
package com.obtara.claw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.platform.WeChatPlatform;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.APP_ID, false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Starts empty, so a response that is not a SendAuth.Resp passes an empty code rather than
        // null.
        String code = "";
        if (resp instanceof SendAuth.Resp)
            code = ((SendAuth.Resp) resp).code;
        Intent intent = WeChatPlatform.createDataIntent(code, resp);
        int type = SocialManager.getInstance().getCurrentPlatformType();
        SocialManager.getInstance().getPlatform(type).onActivityResult(1, 1, intent);
        finish();
    }
}
