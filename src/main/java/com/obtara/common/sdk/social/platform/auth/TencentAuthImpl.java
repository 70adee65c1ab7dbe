/*
 * Runs QQ login through the Tencent SDK and converts its JSON response into an OauthAccessToken
 * for the Platform's action listener. auth creates a new IUiListener, stores it in loginListener,
 * fires onStart and calls login. onAuthCallback later passes the activity result to
 * Tencent.onActivityResultData with that same stored listener, so auth must run first, and each
 * new auth replaces the listener that earlier results would reach. Every event carries
 * ACTION_AUTHRIZING.
 */
package com.obtara.common.sdk.social.platform.auth;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ValidationUtils;

import org.json.JSONObject;

/**
 * 腾讯授权
 */
public class TencentAuthImpl implements IAuth {



    private Platform mPlatform;
    private Tencent mTencent;
    /**
     * Shared between auth and onAuthCallback, and null until auth has run.
     */
    private IUiListener loginListener;

    public TencentAuthImpl(Platform platform, Tencent tencent) {
        this.mPlatform = platform;
        this.mTencent = tencent;
    }

    @Override
    public void auth(Activity activity) {

        loginListener = new IUiListener() {

            @Override
            public void onComplete(Object response) {

                try {
                    // A response that is not a JSONObject throws ClassCastException, which the
                    // catch only prints, so no listener event fires.
                    JSONObject object = (JSONObject) response;

                    if (object != null) {
                        // optString returns an empty string for a missing key, so the token can
                        // hold empty fields rather than nulls.
                        String openId = object.optString("openid");
                        String accessToken = object.optString("access_token");
                        String expiresIn = object.optString("expires_in");

                        OauthAccessToken oauthAccessToken = new OauthAccessToken(openId, accessToken, expiresIn);

                        if (mPlatform.getPlatformActionListener() != null) {

                            mPlatform.getPlatformActionListener().onComplete(mPlatform, Platform.ACTION_AUTHRIZING, oauthAccessToken);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onError(mPlatform, Platform.ACTION_AUTHRIZING, new Throwable(uiError.errorMessage));
                }
            }

            @Override
            public void onCancel() {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_AUTHRIZING);
                }
            }
        };

        if (ValidationUtils.isNotNull(mPlatform.getPlatformActionListener())) {

            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_AUTHRIZING);
        }

        try {
            // The app id comes from WeChatConfig.appId. An exception here is printed and swallowed
            // after onStart has already fired.
            mTencent.login(activity, WeChatConfig.appId, loginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthCallback(int requestCode, int resultCode, Intent data) {

        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }
}
