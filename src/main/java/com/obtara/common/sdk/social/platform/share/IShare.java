/*
 * Contract for platform share handlers: share starts a share, and onShareCallback forwards the
 * activity result that completes it.
 */
package com.obtara.common.sdk.social.platform.share;

import android.app.Activity;
import android.content.Intent;

import com.obtara.common.sdk.social.entity.ShareParams;

/**
 * 分享接口
 */
public interface IShare {

    void share(Activity activity, ShareParams params);

    void onShareCallback(int requestCode, int resultCode, Intent data);
}
