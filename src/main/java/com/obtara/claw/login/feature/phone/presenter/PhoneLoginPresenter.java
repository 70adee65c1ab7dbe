/*
 * Handles phone-number sign-in. sendVerifyCode checks the number, asks LoginRepository for an SMS
 * code and remembers the number only when the server answers "ok"; loginByPhone sends phone and
 * code and hands a non-null LoginResult to LoginManager. Both requests are kept in mSubscriptions
 * and show and hide the view's loading state around the call. The remembered number is what the
 * verify screen masks, resends to and logs in with, and isUserEntryAction picks the value stored
 * under last_using_key after login.
 */
package com.obtara.claw.login.feature.phone.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.contract.SmsCodeView;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.api.locator.ServiceLocator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginPresenter extends BasePresenter<IModel, SmsCodeView> {
    private static final String TAG = "PhoneLoginPresenter";

    private String mPhone;
    private boolean isUserEntryAction;//用户主动进入登录场景
    private final LoginRepository mUserAPI = ServiceLocator.getInstance().getService(LoginRepository.class);

    public PhoneLoginPresenter(SmsCodeView rootView) {
        super(rootView);
    }

    /**
     * True only when an active network exists and reports itself available; no active network
     * gives false.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ArmsUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 获取加密的手机号码
     */
    public String getEncryptPhone() {
        // Masks the stored number, which stays null until a send succeeds or setPhone is called.
        return StringUtils.maskPhoneNumber(mPhone);
    }

    /**
     * 获取明文手机号码
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * 判断是不是新的手机号码
     */
    public boolean isNewPhone(String phone) {
        // Compares with the last number that received a code, so a caller can decide whether a
        // fresh send is needed.
        return !ValidationUtils.isEqual(phone, mPhone);
    }

    /**
     * 发送验证码
     * @param phone      手机号码
     * @param isResend //是否是重试
     */
    public void sendVerifyCode(String phone, final boolean isResend) {
        // An empty or malformed number stops here with the error message and no loading indicator.
        if (StringUtils.isBlank(phone) || !matchPhone(phone)) {
            mRootView.showMessage(ResourceUtils.getString(R.string.login_phone_error));
            return;
        }
        mRootView.showLoading();
        mSubscriptions.add(mUserAPI.sendSmsCode(phone).subscribe(new ErrorToastSubscriber<Object>(true) {
            @Override
            public void onCompleted() {
                mRootView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mRootView.hideLoading();
            }

            @Override
            public void onNext(Object errCode) {
                if (ValidationUtils.isEqual(errCode, "ok")) {
                    // The number is stored only on an "ok" reply; any other value leaves the
                    // previous number in place and shows a failure message.
                    mPhone = phone;
                    mRootView.sendCodeSuccess(isResend);
                } else {
                    mRootView.showMessage("发送验证码失败");
                }
            }
        }));
    }

    /**
     * 登录
     */
    public void loginByPhone(String phone, String code, final String source) {
        if (StringUtils.isBlank(phone) || !matchPhone(phone)) {
            mRootView.showMessage(ResourceUtils.getString(R.string.login_phone_error));
            return;
        }
        if (StringUtils.isBlank(code)) {
            mRootView.showMessage("验证码错误，请重新输入！");
            return;
        }
        mRootView.showLoading();
        mSubscriptions.add(mUserAPI.loginWithSms(phone, code)
                .subscribe(new ErrorToastSubscriber<LoginResult>(true) {
                    @Override
                    public void onNext(LoginResult loginResult) {
                        mRootView.hideLoading();
                        // A null result only hides the loader: no success handling, keyboard
                        // hiding or report follows.
                        if (loginResult == null)
                            return;
                        processLoginSuccess(loginResult);
                        mRootView.hideSoftWindow();
                        ActionNodeReport.reportClick("输入验证码页","验证成功", MapUtil.toMap("source",source));
                    }

                    @Override
                    public void onCompleted() {
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mRootView.hideLoading();
                    }
                }));
    }

    private void processLoginSuccess(LoginResult loginResult) {
        // The value written under last_using_key depends only on whether setUserEntryAction(true)
        // was called before the login.
        if (isUserEntryAction) {
            AppPrefs.getPrefs().putInt("last_using_key", 0);
        } else {
            AppPrefs.getPrefs().putInt("last_using_key", 4);
        }
        LoginManager.getInstance().onLoginSuccess(loginResult);
    }

    /**
     * 号码是否合法
     */
    public static boolean matchPhone(String phone) {
        // Matches exactly 11 digits with a leading 1: "1" followed by ten digits passes, while ten
        // digits in total or a leading 2 fails. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public void setUserEntryAction(boolean userEntryAction) {
        isUserEntryAction = userEntryAction;
    }

    /**
     * Sets the number directly, without the "ok" check that sendVerifyCode applies.
     */
    public void setPhone(String phone) {
        mPhone = phone;
    }
}
