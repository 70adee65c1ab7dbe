package com.obtara.claw.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.platform.DouYinPlatform;

import app.aweme.share.ShareManager;

/**
 * Receives the callback from the Douyin open SDK. Every response ends with finish(), so this
 * screen never stays open after a result.
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.createHandler(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq request) {

    }

    @Override
    public void onResp(BaseResp response) {
        CLog.d("DouYinEntryActivity", "抖音回调：errorCode:"+response.errorCode+"errorMsg:"+response.errorMsg);
        // Only responses whose getType() is 4 or 2 are forwarded. Every other response just closes the
        // activity.
        if(response.getType() == 4 || response.getType() == 2){
            Intent shareIntent = DouYinPlatform.createDataIntent(response);
            int currentPlatformType = SocialManager.getInstance().getCurrentPlatformType();
            // The result goes to whichever platform SocialManager currently holds, with request
            // code 1 and response.errorCode as the result code, the same way an onActivityResult would
            // deliver it.
            SocialManager.getInstance().getPlatform(currentPlatformType).onActivityResult(1, response.errorCode, shareIntent);
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {

    }
}
