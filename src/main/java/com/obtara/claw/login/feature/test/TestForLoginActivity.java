/*
 * Test screen whose click handlers open the login and one-tap login routes, load the account, and
 * start third-party authorization through SocialManager. On start it requests the phone-state and
 * phone-number permissions when phone-state access is denied. The view methods defer to the IView
 * defaults, except showMessage, which shows a failure snackbar.
 */
package com.obtara.claw.login.feature.test;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.CLog;
import com.obtara.claw.login.R;
import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.claw.login.feature.phone.presenter.PlatformAuthPresenter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.social.platform.Platform;

public class TestForLoginActivity extends BaseActivity implements IView {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_test_for_login;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Only READ_PHONE_STATE is checked, yet READ_PHONE_STATE and READ_PHONE_NUMBERS are
        // requested together under request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS}, 1);
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void showLoading() {
        IView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        IView.super.hideLoading();
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Every message is shown as a failure snackbar, whatever its content.
        SnackbarUtils.showFailure(this, message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        IView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        IView.super.killMyself();
    }

    // ----------------------------------------------------------------------- 点击事件 --------------

    /*登录*/
    public void openLogin(View view) {
        // Navigates by route path only; this activity stays open underneath.
        ARouter.getInstance().build("/login/main").navigation();
    }

    /*一键登录*/
    public void openQuickLogin(View view) {
        ARouter.getInstance().build("/login/quick").navigation();
    }

    /*获取个人信息*/
    public void getUserInfo(View view) {
        // Only triggers the account load; nothing is done with the result here.
        UserSessionManager.getInstance().loadAccount();
    }

    /*QQ登录*/
    public void qqLogin(View view) {
        // A new listener is built on each click; only onComplete and onCancel act, while onStart
        // and onError do nothing.
        OauthListener<OauthAccessToken> listener = new OauthListener<OauthAccessToken>() {
            @Override
            public void onComplete(Platform platform, int i, OauthAccessToken tokenInfo) {
                // A new PlatformAuthPresenter is built for each completed authorization, with this
                // activity as its view, and it receives the same literal 1 that selects the
                // platform below.
                PlatformAuthPresenter presenter = new PlatformAuthPresenter(TestForLoginActivity.this);
                presenter.authForServer(1, tokenInfo);
            }

            @Override
            public void onStart(Platform platform, int i) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
                CLog.d(TAG, "授权取消");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
        };
        // The listener is attached before auth starts, so callbacks for this request reach it.
        SocialManager.getInstance().getPlatform(1).setPlatformActionListener(listener).auth(this);
    }
}
