package com.obtara.common.sdk.social.platform.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Auth接口
 */
public interface IAuth {

    /**
     * 授权
     */
    void auth(Activity activity);

    /**
     * 授权回调
     */
    void onAuthCallback(int requestCode, int resultCode, Intent data);
}
