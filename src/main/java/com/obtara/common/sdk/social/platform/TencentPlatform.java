/*
 * QQ authorization and sharing through one Tencent instance created from the configured app id.
 * auth() and share() first check that QQ is installed. If it is not, they report
 * ACTION_NOT_INSTALL to the listener and stop; otherwise they open the delegate activity. Both
 * implementations are built lazily around the same Tencent instance, and onActivityResult() picks
 * between them by request code. validate() does nothing, so the getters need no prior call.
 */
package com.obtara.common.sdk.social.platform;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.auth.IAuth;
import com.obtara.common.sdk.social.platform.auth.TencentAuthImpl;
import com.obtara.common.sdk.social.platform.share.IShare;
import com.obtara.common.sdk.social.platform.share.TencentShareImpl;
import com.obtara.common.sdk.utils.ValidationUtils;

public class TencentPlatform extends BasePlatform {
    /**
     * QQ入口类
     */
    private Tencent mTencent;
    /**
     * 授权实现类
     */
    private TencentAuthImpl authImpl;
    /**
     * 分享实现类
     */
    private TencentShareImpl shareImpl;

    public TencentPlatform() {
        init();
    }

    @Override
    public void init() {
        mTencent = Tencent.createInstance(WeChatConfig.tencentAppId, SocialManager.getInstance().getContext());
    }

    @Override
    public void validate(Activity activity, boolean isCreate) {

    }

    /**
     * Returns true when the caller should stop, that is when QQ is not installed. The check is
     * made live on each call rather than cached at construction.
     */
    private boolean checkEnvironment(Activity activity) {
        if (!mTencent.isQQInstalled(activity)) {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_INSTALL, new Throwable("未安装"));
            }
            return true;
        }
        return false;
    }

    @Override
    public void auth(Activity activity) {
        if (checkEnvironment(activity)) {
            return;
        }
        SocialDelegateActivity.auth(activity, 1);
    }

    @Override
    public IAuth getAuthImpl() {
        if (ValidationUtils.isNull(authImpl)) {
            authImpl = new TencentAuthImpl(this, mTencent);
        }
        return authImpl;
    }

    @Override
    public void share(Activity activity, ShareParams params) {
        if (checkEnvironment(activity)) {
            return;
        }
        // Passes the manager's current platform type as the third argument, where auth() passes a
        // fixed value.
        SocialDelegateActivity.share(activity, params, getPlatformType());
    }

    @Override
    public IShare getShareImpl() {
        if (ValidationUtils.isNull(shareImpl)) {
            shareImpl = new TencentShareImpl(this, mTencent);
        }
        return shareImpl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ 登录请求码
        if (requestCode == 11101) {
            getAuthImpl().onAuthCallback(requestCode, resultCode, data);
        }
        else {
            // Every request code other than the login one is treated as a share result.
            getShareImpl().onShareCallback(requestCode, resultCode, data);
        }
    }
}
