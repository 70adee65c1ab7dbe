/*
 * WeChat authorization and sharing through one IWXAPI registered with the configured app id.
 * init() caches whether the client is installed and supports the API. auth() and share() check
 * those flags, record the operation type and open the delegate activity. onActivityResult() hides
 * the delegate and routes the result by that type, and onDestroy() also releases the share
 * implementation after a share.
 */
package com.obtara.common.sdk.social.platform;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.common.sdk.thirdparty.config.WeChatConfig;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.auth.IAuth;
import com.obtara.common.sdk.social.platform.auth.WeChatAuthImpl;
import com.obtara.common.sdk.social.platform.share.IShare;
import com.obtara.common.sdk.social.platform.share.WeChatShareImpl;
import com.obtara.common.sdk.utils.ValidationUtils;

public class WeChatPlatform extends BasePlatform {
    /**
     * 操作类型（授权/分享）
     */
    private int type;
    /**
     * 是否安装了客户端
     */
    private boolean isWXAppInstalled;
    /**
     * 是否支持API
     */
    private boolean isWXAppSupportAPI;
    /**
     * Created once; later init() calls reuse it instead of registering again.
     */
    private IWXAPI api;
    /**
     * 授权实现类
     */
    private WeChatAuthImpl weChatAuth;
    /**
     * 分享实现类
     */
    private WeChatShareImpl weChatShare;

    public WeChatPlatform() {
        init();
    }

    @Override
    public void init() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(SocialManager.getInstance().getContext(), WeChatConfig.wechatAppId, true);
            api.registerApp(WeChatConfig.wechatAppId);
        }
        // Recomputed every time init() runs, even when api already exists.
        isWXAppInstalled = api.isWXAppInstalled();
        // Any positive supported API level counts as support; 0 or a negative value marks the
        // client as unsupported.
        isWXAppSupportAPI = api.getWXAppSupportAPI() > 0;
    }

    @Override
    public void validate(Activity activity, boolean isCreate) {

    }

    /**
     * Returns true to stop the caller. A missing client notifies the listener with
     * ACTION_NOT_INSTALL, while an unsupported API only returns true, with no listener call.
     */
    private boolean checkEnvironment() {
        if (!isWXAppInstalled) {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_INSTALL, new Throwable("未安装"));
            }
            return true;
        }
        return !isWXAppSupportAPI;
    }

    @Override
    public void auth(Activity activity) {
        if (checkEnvironment()) {
            return;
        }
        // type is set only after the checks pass, so a rejected call leaves the previous operation
        // type in place.
        type = TYPE_AUTH;
        //启动授权中间页
        SocialDelegateActivity.auth(activity, 5);
    }

    @Override
    public IAuth getAuthImpl() {
        if (ValidationUtils.isNull(weChatAuth)) {
            weChatAuth = new WeChatAuthImpl(this, api);
        }
        return weChatAuth;
    }

    @Override
    public void share(Activity activity, ShareParams params) {
        if (checkEnvironment()) {
            return;
        }
        type = TYPE_SHARE;
        SocialDelegateActivity.share(activity, params, getPlatformType());
    }

    @Override
    public IShare getShareImpl() {
        if (ValidationUtils.isNull(weChatShare)) {
            weChatShare = new WeChatShareImpl(this, api);
        }
        return weChatShare;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. The share implementation is destroyed only when the last
        // operation was a share and the implementation was created.
        super.onDestroy();
        if (type == TYPE_SHARE && ValidationUtils.isNotNull(weChatShare)) {
            weChatShare.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialDelegateActivity.hide(SocialManager.getInstance().getContext());
        // Anything not marked as auth, including the initial 0 type, goes to the share
        // implementation.
        if (type == TYPE_AUTH) {
            getAuthImpl().onAuthCallback(requestCode, resultCode, data);
        }
        else {
            getShareImpl().onShareCallback(requestCode, resultCode, data);
        }
    }

    public static Intent createDataIntent(String authCode, BaseResp resp) {
        Intent dataIntent = new Intent();
        // The code extra is left out when authCode is null, while errCode and errMsg are added in
        // every case.
        if (ValidationUtils.isNotNull(authCode)) {
            dataIntent.putExtra("code", authCode);
        }
        dataIntent.putExtra("errCode", resp.errCode);
        dataIntent.putExtra("errMsg", resp.errStr);
        return dataIntent;
    }
}
