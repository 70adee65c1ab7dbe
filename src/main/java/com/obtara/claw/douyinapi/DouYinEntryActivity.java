package com.obtara.claw.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.open.aweme.handler.a;
import com.bytedance.sdk.open.aweme.c.b.b;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.platform.DouYinPlatform;

/**
 * Receives the callback from the Douyin open SDK. Every response ends with finish(), so this
 * screen never stays open after a result.
 */
public class DouYinEntryActivity extends Activity implements a {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e.c.a.a.a.a.a(this).a(getIntent(), this);
    }

    @Override
    public void a(com.bytedance.sdk.open.aweme.c.b.a request) {

    }

    @Override
    public void a(b response) {
        CLog.d("DouYinEntryActivity", "抖音回调：errorCode:"+response.a+"errorMsg:"+response.b);
        // Only responses whose b() is 4 or 2 are forwarded. Every other response just closes the
        // activity.
        if(response.b() == 4 || response.b() == 2){
            Intent shareIntent = DouYinPlatform.createDataIntent(response);
            int currentPlatformType = SocialManager.getInstance().getCurrentPlatformType();
            // The result goes to whichever platform SocialManager currently holds, with request
            // code 1 and response.a as the result code, the same way an onActivityResult would
            // deliver it.
            SocialManager.getInstance().getPlatform(currentPlatformType).onActivityResult(1, response.a, shareIntent);
        }
        finish();
    }

    @Override
    public void a(Intent intent) {

    }
}
