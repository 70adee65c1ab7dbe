/*
 * Finishes third-party sign-in against the server. authForServer exchanges a platform token for a
 * LoginResult, while serverAuthBindPhone and serverAuthCheckPhone send the token with a phone
 * number and SMS code to registerLogin. Every reply goes through processServerAuthSuccess, which
 * reads LoginResult.next to open the phone-binding screen, open the account-conflict screen, show
 * the already-bound dialog, or else record the login channel and pass the result to LoginManager.
 * Subscriptions are kept in mSubscriptions, and errors reach the view as the exception message.
 */
package com.obtara.claw.login.feature.phone.presenter;

import android.content.Intent;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.feature.conflict.AccountConflictActivity;
import com.obtara.claw.login.feature.phone.BindPhoneActivity;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.social.entity.OauthAccessToken;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;

import rx.Subscriber;

public class PlatformAuthPresenter extends BasePresenter<IModel, IView> {
    private final LoginRepository mUserAPI = ServiceLocator.getInstance().getService(LoginRepository.class);

    public PlatformAuthPresenter(IView rootView) {
        super(rootView);
    }

    /**
     * 获取相应平台名
     */
    public String getPlatformName(int platformType) {
        // Platform types 1, 5 and 7 map to the login_platform_qq, login_platform_we_chat and
        // login_platform_sina strings; any other type yields an empty string.
        String platform = "";
        if (platformType == 1) {
            platform = ResourceUtils.getString(R.string.login_platform_qq);
        } else if (platformType == 5) {
            platform = ResourceUtils.getString(R.string.login_platform_we_chat);
        } else if (platformType == 7) {
            platform = ResourceUtils.getString(R.string.login_platform_sina);
        }
        return platform;
    }


    /**
     * 服务端第三方登录授权
     */
    public void authForServer(final int platformType, final OauthAccessToken accessToken) {
        mRootView.showLoading();
        mSubscriptions.add(mUserAPI.loginWithThirdParty(platformType, accessToken)
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        // A null reply shows "login failed" and stops before routing; onCompleted
                        // still hides the loader.
                        if(ValidationUtils.isNull(loginResult)){
                            mRootView.showMessage("登录失败");
                            return;
                        }

                        // No phone or code exists at this stage, so if the reply routes to the
                        // conflict screen it receives null for both.
                        processServerAuthSuccess(loginResult, platformType, accessToken, null, null);
                    }

                    @Override
                    public void onCompleted() {
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.hideLoading();
                        mRootView.showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * 服务端绑定
     */
    public void serverAuthBindPhone(final int platformType, final OauthAccessToken accessToken, final String phone, final String code, final String source) {
        // Unlike serverAuthCheckPhone, this passes source on to registerLogin and shows the
        // bind-success snackbar on the current activity before routing.
        mSubscriptions.add(mUserAPI.registerLogin(platformType, accessToken, phone, code, source)
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        ActionNodeReport.reportClick("输入验证码页","验证成功");
                        SnackbarUtils.showMessage(com.jess.arms.integration.AppManager.getAppManager().getCurrentActivity(), R.string.login_bind_success);
                        processServerAuthSuccess(loginResult, platformType, accessToken, phone, code);
                    }

                    @Override
                    public void onCompleted() {
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.hideLoading();
                        mRootView.showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * 服务端验证登录
     */
    public void serverAuthCheckPhone(final int platformType, final OauthAccessToken accessToken, final String phone, final String code, final String source) {
        mRootView.showLoading();
        // Here registerLogin gets null in place of source, and source only goes into the success
        // report.
        mSubscriptions.add(mUserAPI.registerLogin(platformType, accessToken, phone, code, null)
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        // The success report fires only when next is blank, headphoto or nickname;
                        // bind and conflict replies are not counted.
                        if(ValidationUtils.isBlank(loginResult.getNext())||ValidationUtils.isEqual(loginResult.getNext(),LoginResult.NEXT_HEAD_PHOTO)
                                ||ValidationUtils.isEqual(loginResult.getNext(),LoginResult.NEXT_NICKNAME)){
                            ActionNodeReport.reportClick("输入验证码页","验证成功",MapUtil.toMap("source",source));
                        }
                        processServerAuthSuccess(loginResult, platformType, accessToken, phone, code);
                    }

                    @Override
                    public void onCompleted() {
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.hideLoading();
                        mRootView.showMessage(e.getMessage());
                    }
                }));
    }

    private void processServerAuthSuccess(LoginResult loginResult, int platformType, OauthAccessToken accessToken, String phone, String code) {
        // The checks run in order: bindphone, then phonenobind, then phonehasbind. For example,
        // next = "phonehasbind" while the view is not a BindPhoneActivity falls through to the
        // last branch and counts as a finished login.
        if(ValidationUtils.isEqual(loginResult.getNext(), LoginResult.NEXT_BIND_PHONE)) {
            mRootView.launchActivity(BindPhoneActivity.createIntent(ArmsUtils.getContext(),platformType, accessToken));
        } else if(ValidationUtils.isEqual(loginResult.getNext(), LoginResult.NEXT_NOT_BIND_PHONE)){
            // Phone and code go to the conflict screen with the platform data, and the current
            // screen is closed after it starts.
            Intent intent = AccountConflictActivity.createIntent(platformType, accessToken, phone, code);
            mRootView.launchActivity(intent);
            mRootView.killMyself();
        } else if (ValidationUtils.isEqual(loginResult.getNext(), LoginResult.NEXT_HAS_BIND_PHONE)
                && mRootView instanceof BindPhoneActivity) {
            ((BindPhoneActivity)mRootView).showPhoneHasBindDialog();
        } else {
            // The channel preference is written before LoginManager is told about the login.
            recordLastLoginChannel(platformType);
            LoginManager.getInstance().onLoginSuccess(loginResult);
        }
    }

    /**
     * 保存最近一次的登录渠道
     */
    private void recordLastLoginChannel(int platformType) {
        // Maps platform type to the stored channel: 1 stores 2, 5 stores 1, 7 stores 3, and any
        // other type stores -1.
        int loginType = -1;
        if(platformType == 1) {
            loginType = 2;
        } else if(platformType == 5) {
            loginType = 1;
        } else if (platformType == 7) {
            loginType = 3;
        }
        AppPrefs.getPrefs().putInt("last_using_key", loginType);
    }

}
