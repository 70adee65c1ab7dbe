/*
 * Runs one auth or share action for a platform inside a short-lived activity. The static starters
 * put the action type, the platform type and, for sharing, the ShareParams into an intent.
 * onCreate reads them, gets the Platform from SocialManager, validates it and hands this activity
 * to the platform's auth or share implementation. Results arrive through onActivityResult, or for
 * type 7 also through onNewIntent, and the page then finishes. Start, stop and destroy go to the
 * manager's shared LifecycleDispatcher, except while instance state is being saved.
 */
package com.obtara.common.sdk.social.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.thirdparty.lifecycle.LifecycleDispatcher;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.social.platform.Platform;

public class SocialDelegateActivity extends AppCompatActivity {
    static final String KEY_PLATFORM_TYPE = "platform_type";
    static final String KEY_SHARE_PARAMS = "params";
    static final int FINISH = -1;
    static final String KEY_FINISH = "flag";
    private int actionType;
    private int platformType;
    private boolean isSaveInstanceState;
    private Platform mPlatform;

    /**
     * This is the one dispatcher held by the SocialManager singleton, so listeners added later
     * through addListener still receive these events.
     */
    private LifecycleDispatcher lifecycle = SocialManager.getInstance().getListeners();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the starters be called with a non-Activity context, such as the
     * application context.
     */
    public static void auth(Context context, int platformType) {
        Intent intent = new Intent(context, SocialDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Platform.TYPE_KEY, Platform.TYPE_AUTH);
        intent.putExtra(KEY_PLATFORM_TYPE, platformType);
        context.startActivity(intent);
    }

    /**
     * Carries only the FINISH flag and no action type; an instance that receives it through
     * onNewIntent finishes there.
     */
    public static void hide(Context context) {
        Intent intent = new Intent(context, SocialDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_FINISH, FINISH);
        context.startActivity(intent);
    }

    /**
     * ShareParams travels as a Serializable extra, so its writeObject and readObject carry the
     * attached Bundle across.
     */
    public static void share(Context context, ShareParams params, int platformType) {
        Intent intent = new Intent(context, SocialDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Platform.TYPE_KEY, Platform.TYPE_SHARE);
        intent.putExtra(KEY_PLATFORM_TYPE, platformType);
        intent.putExtra(KEY_SHARE_PARAMS, params);
        context.startActivity(intent);
    }

    /**
     * 结束当前页面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on this page closes it before the event is dispatched further.
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // platforms whose results come back through onActivityResult
        if (platformType == 1 || platformType == 2 || platformType == 7) {
            mPlatform.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status and navigation bars are made translucent before super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        actionType = getIntent().getIntExtra(Platform.TYPE_KEY, 0);
        platformType = getIntent().getIntExtra(KEY_PLATFORM_TYPE, 0);
        // The platform is looked up before the saved-state check, so after a recreation
        // onActivityResult and onNewIntent still have it; this call also records platformType as
        // the manager's current type.
        mPlatform = SocialManager.getInstance().getPlatform(platformType);
        // On recreation the action is not started again, and the page only waits for the pending
        // result.
        if (savedInstanceState != null) {
            CLog.d("SocialLog", "savedInstanceState is not null");
            return;
        }
        isSaveInstanceState = false;

        if (actionType == Platform.TYPE_AUTH) {
            // validate runs before the auth or share implementation receives this activity.
            mPlatform.validate(this, false);
            mPlatform.getAuthImpl().auth(this);

        } else if (actionType == Platform.TYPE_SHARE) {
            ShareParams shareParams = (ShareParams) getIntent().getSerializableExtra(KEY_SHARE_PARAMS);
            mPlatform.validate(this, false);
            mPlatform.getShareImpl().share(this, shareParams);
        } else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy is skipped while the flag set in onSaveInstanceState is still up.
        if (!isSaveInstanceState) {
            lifecycle.dispatchDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra(KEY_FINISH, 0) == FINISH) {
            finish();
        }
        // For type 7 the new intent itself is passed on as a result, with fixed request and result
        // codes of 1. This also runs after a FINISH request has called finish.
        if (platformType == 7) {
            mPlatform.onActivityResult(1, 1, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CLog.d("SocialLog", "onSaveInstanceState");
        // Raising the flag makes the following onStop and onDestroy skip their dispatch until
        // onStart clears it.
        isSaveInstanceState = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check comes before the reset. So after saveInstanceState → onStop (skipped) →
        // onStart (skipped), the flag is cleared, and later stops and destroys are dispatched
        // again.
        if (!isSaveInstanceState) {
            lifecycle.dispatchStart();
        }
        isSaveInstanceState = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isSaveInstanceState) {
            lifecycle.dispatchStop();
        }
    }
}
