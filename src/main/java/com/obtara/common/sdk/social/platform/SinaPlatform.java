/*
 * Weibo authorization and sharing. The constructor installs the Weibo SDK with keys from
 * WeChatConfig and records whether the client is installed. auth() or share() records the
 * operation type. If the client is installed it opens the delegate activity; otherwise the
 * listener gets ACTION_NOT_INSTALL. validate() then creates the SSO handler or the share handler
 * for that type, the getters wrap it in a cached implementation, and onActivityResult() routes
 * results by the recorded type.
 */
package com.obtara.common.sdk.social.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.obtara.common.sdk.support.config.AppChecker;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.auth.IAuth;
import com.obtara.common.sdk.social.platform.auth.SinaAuthImpl;
import com.obtara.common.sdk.social.platform.share.IShare;
import com.obtara.common.sdk.social.platform.share.SinaShareImpl;
import com.obtara.common.sdk.utils.ValidationUtils;

public class SinaPlatform extends BasePlatform {
    /**
     * 操作类型（授权/分享）
     */
    private int type;
    /**
     * 是否安装了客户端
     */
    private boolean isInstalled;
    /**
     * Set by validate(); both getters throw IllegalArgumentException until it is true.
     */
    private boolean isValidate;
    /**
     * 授权实现类
     */
    private SinaAuthImpl authImpl;
    /**
     * 分享实现类
     */
    private SinaShareImpl shareImpl;
    private SsoHandler    mSsoHandler;
    private WbShareHandler  mShareHandler;

    public SinaPlatform() {
        init();
    }

    @Override
    public void init() {
        Context context = SocialManager.getInstance().getContext();
        AuthInfo authInfo = new AuthInfo(context, WeChatConfig.sinaAppKey, WeChatConfig.sinaRedirectUrl, WeChatConfig.sinaScope);
        WbSdk.install(context, authInfo);
        // Checked once here, so a client installed or removed later is not seen until init() runs
        // again.
        isInstalled = AppChecker.isInstalled();
    }

    @Override
    public void validate(Activity activity, boolean isCreate) {
        isValidate = true;
        // type starts at 0, which matches neither TYPE_AUTH nor TYPE_SHARE, so a validate() before
        // auth() or share() creates no handler. The operation must be chosen first.
        if (type == TYPE_AUTH) {
            mSsoHandler = new SsoHandler(activity);
        } else if (type == TYPE_SHARE) {
            mShareHandler = new WbShareHandler(activity);
            mShareHandler.registerApp();
        }
    }

    @Override
    public void auth(Activity activity) {
        type = TYPE_AUTH;
        if (isInstalled) {
            SocialDelegateActivity.auth(activity, 7);
        }
        else {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_INSTALL, new Throwable("未安装"));
            }
        }
    }

    @Override
    public IAuth getAuthImpl() {
        if (!isValidate) {
            throw new IllegalArgumentException("please validate platform first.");
        }
        // Created on first call and reused, so it keeps the SsoHandler present at that moment; a
        // later validate() that creates a new handler does not replace it.
        if (ValidationUtils.isNull(authImpl)) {
            authImpl = new SinaAuthImpl(this, mSsoHandler);
        }
        return authImpl;
    }

    @Override
    public void share(Activity activity, ShareParams params) {
        type = TYPE_SHARE;
        if (isInstalled) {
            SocialDelegateActivity.share(activity, params, 7);
        }
        else {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_INSTALL, new Throwable("未安装"));
            }
        }
    }

    @Override
    public IShare getShareImpl() {
        if (!isValidate) {
            throw new IllegalArgumentException("please validate platform first.");
        }
        if (ValidationUtils.isNull(shareImpl)) {
            shareImpl = new SinaShareImpl(this, mShareHandler);
        }
        return shareImpl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by the most recent operation started, so after a share() call every
        // result goes to the share implementation.
        if (type == TYPE_AUTH) {
            getAuthImpl().onAuthCallback(requestCode, resultCode, data);
        }
        else if (type == TYPE_SHARE) {
            getShareImpl().onShareCallback(requestCode, resultCode, data);
        }
    }

}
