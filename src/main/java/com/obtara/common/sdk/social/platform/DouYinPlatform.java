/*
 * Douyin sharing through the app.aweme.share handler. share() records the operation as a share and
 * opens the delegate activity. validate() must run before getShareImpl(): it creates the handler,
 * reports a missing or unsupported client to the listener and hides the delegate. getShareImpl()
 * then wraps that handler in a cached share implementation, and onActivityResult() hides the
 * delegate and forwards the result to it. Authorization is not provided here, and getAuthImpl()
 * returns null.
 */
package com.obtara.common.sdk.social.platform;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.obtara.common.sdk.social.core.SocialDelegateActivity;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.auth.IAuth;
import com.obtara.common.sdk.social.platform.share.DouYinShareImpl;
import com.obtara.common.sdk.social.platform.share.IShare;
import com.obtara.common.sdk.utils.ValidationUtils;

import app.aweme.share.ShareManager;
import app.aweme.share.api.ShareHandler;

public class DouYinPlatform extends BasePlatform {
    /**
     * 操作类型（授权/分享）
     */
    private int type;
    /**
     * Set by validate(); getShareImpl() throws IllegalArgumentException until it is true.
     */
    private boolean isValidate;
    /**
     * 抖音开放API
     */
    private ShareHandler douyinOpenApi;
    /**
     * 分享实现类
     */
    private DouYinShareImpl shareImpl;

    @Override
    public void init() {

    }

    @Override
    public void auth(Activity activity) {

    }

    @Override
    public IAuth getAuthImpl() {
        return null;
    }

    @Override
    public void share(Activity activity, ShareParams params) {
        this.type = TYPE_SHARE;
        SocialDelegateActivity.share(activity, params, 8);
    }

    @Override
    public IShare getShareImpl() {
        if (!isValidate) {
            throw new IllegalArgumentException("please validate platform first.");
        }
        // Built on first call and reused, so it keeps the handler created by the validate() that
        // ran before that call.
        if (ValidationUtils.isNull(shareImpl)) {
            shareImpl = new DouYinShareImpl(this, douyinOpenApi);
        }
        return  shareImpl;
    }

    @Override
    public void validate(Activity activity, boolean isCreate) {
        // The flag is set before the client checks, so getShareImpl() is allowed even when the
        // checks below report an error.
        isValidate = true;
        douyinOpenApi = ShareManager.createHandler(activity);

        // 未安装客户端
        if (!douyinOpenApi.isAppInstalled()) {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_INSTALL, new Throwable("未安装"));
            }
            SocialDelegateActivity.hide(activity);
        }
        // 客户端不支持
        if (!douyinOpenApi.isSupported()) {
            if (getPlatformActionListener() != null) {
                getPlatformActionListener().onError(this, ACTION_NOT_SUPPORT, new Throwable("抖音不支持"));
            }
            SocialDelegateActivity.hide(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialDelegateActivity.hide(SocialManager.getInstance().getContext());
        // type is assigned only in share(), so a result that arrives before any share just hides
        // the delegate and is otherwise dropped.
        if (type == TYPE_SHARE) {
            getShareImpl().onShareCallback(requestCode, resultCode, data);
        }
    }

    /**
     * 创建 dataIntent
     * @param response 分享响应数据
     * @return dataIntent
     */
    public static Intent createDataIntent(BaseResp response) {
        // Uses the same errCode and errMsg extra keys as WeChatPlatform.createDataIntent.
        Intent dataIntent = new Intent();
        dataIntent.putExtra("errCode", response.errorCode);
        dataIntent.putExtra("errMsg", response.errorMsg);
        return dataIntent;
    }
}
