/*
 * Base MVP activity for the login screens. It provides a lazily built loading dialog, failure
 * snackbars, activity launching and finishing. It starts third-party OAuth through SocialManager
 * for platform types 1, 5 and 7, and all three share one action listener. On completion that
 * listener stores the platform type and token and passes them to a PlatformAuthPresenter obtained
 * from ObjectProvider. On error or cancel it shows a message and calls the authFailure hook, which
 * subclasses may override.
 */
package com.obtara.claw.login.feature.phone.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.Preconditions;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.presenter.PlatformAuthPresenter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.support.listener.OauthListener;
import com.obtara.common.sdk.social.core.SocialManager;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.component.widget.progress.LoadingDialog;
import com.obtara.module.core.cache.ObjectProvider;

import rx.functions.Func0;

public abstract class LoginBaseActivity<P extends IPresenter> extends BaseActivity<P> implements IView {

    public static final int LAST_USE_QUICK = 0;
    public static final int LAST_USE_WX = 1;
    public static final int LAST_USE_QQ = 2;
    public static final int LAST_USE_WB = 3;
    public static final int LAST_USE_PHONE = 4;

    protected Bundle mBundle;
    private LoadingDialog mLoadingDialog;
    private OauthAccessToken mAccessToken;
    private int mPlatformType;

    /**
     * Raw OauthListener type. The same instance is set on whichever platform is asked to
     * authorize.
     */
    private OauthListener loginActionListener = new OauthListener<OauthAccessToken>() {
        @Override
        public void onStart(Platform platform, int action) {
            CLog.d(TAG, "授权开始");
        }

        @Override
        public void onComplete(Platform paramPlatform, int paramInt, OauthAccessToken accessToken) {
            CLog.d(TAG, "授权完成", accessToken.getAccessToken() + accessToken.getAccountId());
            // Stored before the server call so that getPlatformType and getAccessToken reflect
            // this login while it runs.
            mPlatformType = paramPlatform.getPlatformType();
            mAccessToken = accessToken;
            getPlatformAuthPresenter().authForServer(mPlatformType, mAccessToken);
            ArmsUtils.makeText(ArmsUtils.getContext(), ResourceUtils.getString(R.string.login_auth_success));
            thirdAuthSuccessReport(paramPlatform);
        }

        @Override
        public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable) {
            CLog.d(TAG, "授权出错" + paramThrowable.toString());
            // Error code 106 picks a platform-specific message for types 1, 5 and 7. Any other
            // platform type shows nothing, yet authFailure still runs.
            if (paramInt == 106) {
                if (paramPlatform.getPlatformType() == 1) {
                    showMessage(getResources().getString(R.string.login_auth_qq_not_install));
                } else if (paramPlatform.getPlatformType() == 5) {
                    showMessage(getResources().getString(R.string.login_auth_wechat_not_install));
                } else if (paramPlatform.getPlatformType() == 7) {
                    showMessage(getResources().getString(R.string.login_auth_sina_not_install));
                }
            } else {
                showMessage(ResourceUtils.getString(R.string.login_auth_fail));
            }
            authFailure();
        }

        @Override
        public void onCancel(Platform paramPlatform, int paramInt) {
            CLog.d(TAG, "授权取消");
            // A cancel is reported with the same failure message as a general error.
            showMessage(ResourceUtils.getString(R.string.login_auth_fail));
            authFailure();
        }
    };


    /**
     * Empty hook, called after every auth error or cancel.
     */
    public void authFailure() {
    }

    @Override
    public void showLoading() {
        // A null message leaves the dialog without text.
        showProgressDialog(null);
    }

    @Override
    public void hideLoading() {
        // Any exception raised while dismissing is printed and swallowed, so hideLoading never
        // throws.
        try {
            final LoadingDialog loadingDialog = getLoadingDialog();
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        SnackbarUtils.showFailure(this, message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    private void initData() {
        mBundle = getIntent().getExtras();
    }

    /**
     * Built once on first use and made cancelable. Later calls return the same dialog.
     */
    public LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    public void showProgressDialog(String msg) {
        getLoadingDialog().setMessage(msg);
        getLoadingDialog().show();
    }

    public void loginQqEvent() {
        SocialManager.getInstance().getPlatform(1).setPlatformActionListener(loginActionListener).auth(this);
    }

    public void loginWeChatEvent() {
        SocialManager.getInstance().getPlatform(5).setPlatformActionListener(loginActionListener).auth(this);
    }

    public void loginSinaEvent() {
        SocialManager.getInstance().getPlatform(7).setPlatformActionListener(loginActionListener).auth(this);
    }

    public OauthAccessToken getAccessToken() {
        return mAccessToken;
    }

    public int getPlatformType() {
        return mPlatformType;
    }


    public PlatformAuthPresenter getPlatformAuthPresenter() {
        // Requests the object under key "presenter". The factory builds a PlatformAuthPresenter
        // bound to this activity when a new one is needed.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PlatformAuthPresenter>() {
            @Override
            public PlatformAuthPresenter call() {
                return new PlatformAuthPresenter(LoginBaseActivity.this);
            }
        });
    }

    /**
     * Empty hook, called at the end of every successful authorization.
     */
    protected void thirdAuthSuccessReport(Platform paramPlatform) {

    }

}
