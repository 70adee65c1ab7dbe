/*
 * Drives Weibo single-sign-on authorization through the injected SsoHandler and reports the
 * outcome to the Platform's action listener. auth builds a WbAuthListener that turns a successful
 * Oauth2AccessToken into an OauthAccessToken, fires onStart, then hands the listener to the
 * handler. The host activity must afterwards forward its result through onAuthCallback so the
 * handler can finish and fire that listener.
 */
package com.obtara.common.sdk.social.platform.auth;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ValidationUtils;

/**
 * 新浪微博授权
 */
public class SinaAuthImpl implements IAuth {



    private Platform mPlatform;
    private SsoHandler mSsoHandler;

    /**
     * Both collaborators are stored as given, and auth dereferences each without a null check, so
     * they must be non-null before auth is called.
     */
    public SinaAuthImpl(Platform platform, SsoHandler ssoHandler) {
        this.mPlatform = platform;
        this.mSsoHandler = ssoHandler;
    }

    @Override
    public void auth(Activity activity) {

        // The listener is looked up again in every callback, so one replaced or cleared after auth
        // starts is honoured; each event passes ACTION_AUTHRIZING, matching onStart.
        WbAuthListener listener = new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {

                // Copies uid, token and expiry time, in that order, into the app's own token type.
                OauthAccessToken token = new OauthAccessToken(oauth2AccessToken.getUid(),
                        oauth2AccessToken.getToken(), oauth2AccessToken.getExpiresTime());

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onComplete(mPlatform, Platform.ACTION_AUTHRIZING, token);
                }
            }

            @Override
            public void cancel() {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener().onCancel(mPlatform, Platform.ACTION_AUTHRIZING);
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

                if (mPlatform.getPlatformActionListener() != null) {

                    mPlatform.getPlatformActionListener()
                            .onError(mPlatform, Platform.ACTION_AUTHRIZING, new Throwable(wbConnectErrorMessage.getErrorMessage()));
                }
            }
        };

        if (ValidationUtils.isNotNull(mPlatform.getPlatformActionListener())) {

            // onStart fires before authorize, so a listener always sees the start ahead of any
            // success, cancel or failure.
            mPlatform.getPlatformActionListener().onStart(mPlatform, Platform.ACTION_AUTHRIZING);
        }

        mSsoHandler.authorize(listener);
    }

    @Override
    public void onAuthCallback(int requestCode, int resultCode, Intent data) {

        // With a null handler the result is dropped and no listener event fires.
        if (ValidationUtils.isNotNull(mSsoHandler))

        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
}
