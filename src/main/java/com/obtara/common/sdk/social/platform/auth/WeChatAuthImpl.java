/*
 * Requests WeChat authorization with a SendAuth request and turns the result carried back in an
 * Intent into listener events. auth fires onStart and sends the request through IWXAPI.
 * onAuthCallback reads the code, errCode and errMsg extras from the given Intent, ignores
 * requestCode and resultCode, and dispatches on errCode.
 */
package com.obtara.common.sdk.social.platform.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.social.platform.Platform;

/**
 * 微信授权
 */
public class WeChatAuthImpl implements IAuth {

    private Platform mPlatform;
    private IWXAPI api;

    public WeChatAuthImpl(Platform platform, IWXAPI api) {
        this.mPlatform = platform;
        this.api = api;
    }

    @Override
    public void auth(Activity activity) {

        if (mPlatform.getPlatformActionListener() != null) {

            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_AUTHRIZING);
        }

        SendAuth.Req req = new SendAuth.Req();

        req.scope = WeChatConfig.scope;

        // A millisecond timestamp makes the transaction tag differ between requests sent at
        // different moments.
        req.transaction = String.valueOf(System.currentTimeMillis());

        api.sendReq(req);
    }

    @Override
    public void onAuthCallback(int requestCode, int resultCode, Intent data) {

        String code = data.getStringExtra("code");
        // A missing errCode defaults to -1, which matches none of the three handled cases, so no
        // event fires; any other unhandled code is likewise silent.
        int errCode = data.getIntExtra("errCode", -1);
        String errorStr = data.getStringExtra("errMsg");

        switch (errCode) {

            case BaseResp.ErrCode.ERR_OK:

                // On success only the authorization code is known, so the token field carries that
                // code rather than an access token, and the id and expiry are empty.
                OauthAccessToken oauthAccessToken = new OauthAccessToken("", code, "");

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onComplete(mPlatform, Platform.ACTION_AUTHRIZING, oauthAccessToken);
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_AUTHRIZING);
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onError(mPlatform, Platform.ACTION_AUTHRIZING, new Throwable(errorStr));
                }
                break;
        }
    }
}
