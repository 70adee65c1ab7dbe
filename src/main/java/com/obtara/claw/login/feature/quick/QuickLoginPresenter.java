/*
 * Drives a one-tap login flow on top of the UMVerify helper. initUMVerify builds a token listener,
 * configures the helper with it and returns the helper to the caller. Token results are parsed
 * from JSON with Gson and routed by result code, and a success code sends the token to
 * LoginRepository.loginWithOneKey, whose result is passed to AppPrefs and LoginManager. Failures
 * from the token listener or the server call fall back to the phone login route and close the
 * current view. The hasShowQuickLogin flag picks which failure event is reported, and onDestroy
 * tears the helper down.
 */
package com.obtara.claw.login.feature.quick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.google.gson.Gson;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.obtara.claw.login.R;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.feature.phone.model.LoginResult;
import com.obtara.claw.login.feature.quick.model.UMAuthClickModel;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;

/**
 * 描述： 一键登录页presenter
 */

public class QuickLoginPresenter extends BasePresenter<IModel, IView> {
    public static final String TAG = "QuickLoginPresenter";

    /**
     * Created in initUMVerify and null until then, so gotoPhoneLoginPage, which dereferences it,
     * must not run before initUMVerify; onDestroy checks it for null.
     */
    private UMVerifyHelper umVerifyHelper;
    private UMTokenResultListener mTokenListener;

    /**
     * Set to true only when result code 600001 arrives and never reset; it decides whether a token
     * failure is reported as the page failing to appear or as a failed login.
     */
    private boolean hasShowQuickLogin;

    public QuickLoginPresenter(IView rootView) {
        super(rootView);
    }


    // 返回错误码600000获取token成功，可以去进行登录操作
    private void handleVerifyCallback(UMTokenRet ret) {
        // ret is null when Gson could not parse the success payload, and in that case nothing
        // happens.
        if (ValidationUtils.isNull(ret)) return;
        switch (ret.getCode()) {
            case "600000":
                quickLogin(ret.getToken());
                break;
            // 600024 only reports an availability-check event with the current mobile data and
            // Wi-Fi state; no navigation or login follows.
            case "600024":
                ActionNodeReport.reportClick("一键登录校验", "SDK可用校验",
                        MapUtil.toMultiUniversalMap(
                                MapUtil.KV.of("code", "true"),
                                MapUtil.KV.of("hasMobileNet", NetworkUtils.getMobileDataState(ArmsUtils.getContext())),
                                MapUtil.KV.of("hasOpenWifi", NetworkUtils.isWifiEnabled(ArmsUtils.getContext())),
                                MapUtil.KV.of("onekeytype", "友盟")));
                break;
            // 600001 marks the page as shown before reporting the show event, so any later token
            // failure is reported as a failed login rather than a failed page.
            case "600001":
                hasShowQuickLogin = true;
                ActionNodeReport.reportShow("登录页", MapUtil.toMultiMap(
                        MapUtil.KV.of("type", "一键登录"),
                        MapUtil.KV.of("onekeytype", "友盟") ));
                break;
            // 600013 abandons one-tap login and switches to the phone login page.
            case "600013":
                gotoPhoneLoginPage();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the helper's loading state and closes its page first, then routes to /login/main with
     * no transition animation; the current view is finished only in onArrival, after routing has
     * reached the target, and only if the view reference is still set.
     */
    private void gotoPhoneLoginPage() {
        umVerifyHelper.hideLoginLoading();
        umVerifyHelper.quitLoginPage();
        ARouter.getInstance().build("/login/main").withTransition(0, 0).navigation(ArmsUtils.getContext(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if (ValidationUtils.isNotNull(mRootView)) {
                    mRootView.killMyself();
                }
            }
        });
    }

    private void quickLogin(String token) {
        // A blank token is ignored, so no request is made and the user stays where they are.
        if (StringUtils.isBlank(token)) return;
        mSubscriptions.add(ServiceLocator.getInstance().getService(LoginRepository.class)
                .loginWithOneKey(token)
                .subscribe(new ErrorToastSubscriber<LoginResult>(true) {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs the base subscriber's error handling before the error
                        // is logged and the flow falls back to phone login, so a failed server
                        // login does not leave the user on the one-tap page.
                        super.onError(e);
                        CLog.d(TAG, "-----onError----" + e.getMessage());
                        gotoPhoneLoginPage();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        processLoginSuccess(loginResult);
                    }
                })
        );
    }

    private void processLoginSuccess(LoginResult loginResult) {
        // Reports the success event, then writes 0 to the last_using_key preference before
        // LoginManager receives the result.
        ActionNodeReport.reportClick("登录页", "一键登录成功", MapUtil.toMultiMap(MapUtil.KV.of("onekeytype", "友盟")));
        AppPrefs.getPrefs().put("last_using_key", 0);
        LoginManager.getInstance().onLoginSuccess(loginResult);
    }

    /**
     * Must be called before any path that touches umVerifyHelper; each call creates a new listener
     * and reconfigures the shared helper instance.
     */
    public UMVerifyHelper initUMVerify() {
        mTokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                //取号成功回调方法
                UMTokenRet ret = null;
                try {
                    // A parse failure is only printed, leaving ret null, which
                    // handleVerifyCallback ignores.
                    ret = new Gson().fromJson(vendor, UMTokenRet.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleVerifyCallback(ret);
            }

            @Override
            public void onTokenFailed(final String jsonString) {
                // The failure handling is posted to the main thread because it shows a message,
                // navigates and finishes the view; the success callback is not posted and runs on
                // whichever thread the helper calls it from.
                CommonUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                    CLog.d(TAG, "fail" + jsonString);
                    UMAuthClickModel model = new Gson().fromJson(jsonString, UMAuthClickModel.class);
                    // Every failure code except 700000 shows the quick-login failure message, but
                    // all failures, 700000 included, still go to phone login.
                    if (!ValidationUtils.isEqual(model.getCode(), "700000")) { //获取手机号失败 toast
                        if (ValidationUtils.isNotNull(mRootView)) {
                            mRootView.showMessage(ResourceUtils.getString(R.string.login_quick_fail));
                        }
                    }
                    gotoPhoneLoginPage();

                    // Both branches send the same payload of error code and network state; only
                    // the event name differs, depending on whether code 600001 was seen earlier.
                    if (!hasShowQuickLogin) {
                        // 界面呈现失败
                        ActionNodeReport.reportClick("一键登录校验", "界面唤起失败",
                                MapUtil.toMultiUniversalMap(MapUtil.KV.of("errorcode", model.getCode()),
                                        MapUtil.KV.of("hasMobileNet", NetworkUtils.getMobileDataState(ArmsUtils.getContext())),
                                        MapUtil.KV.of("hasOpenWifi", NetworkUtils.isWifiEnabled(ArmsUtils.getContext())),
                                        MapUtil.KV.of("onekeytype", "友盟")));
                    } else {
                        // 无法获取到手机号
                        ActionNodeReport.reportClick("一键登录校验", "一键登录失败",
                                MapUtil.toMultiUniversalMap(MapUtil.KV.of("errorcode", model.getCode()),
                                        MapUtil.KV.of("hasMobileNet", NetworkUtils.getMobileDataState(ArmsUtils.getContext())),
                                        MapUtil.KV.of("hasOpenWifi", NetworkUtils.isWifiEnabled(ArmsUtils.getContext())),
                                        MapUtil.KV.of("onekeytype", "友盟")));
                    }
                    }
                });
            }
        };

        // The listener is handed to getInstance and registered again through setAuthListener;
        // onDestroy later clears it with setAuthListener(null).
        umVerifyHelper = UMVerifyHelper.getInstance(ArmsUtils.getContext(), mTokenListener);
        umVerifyHelper.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO");
        umVerifyHelper.setLoggerEnable(false);
        umVerifyHelper.setAuthListener(mTokenListener);
        return umVerifyHelper;
    }

    @Override
    public void onDestroy() {
        // After the base teardown, the helper's page is closed, its registered view and XML
        // configs are removed, and both the auth and UI click listeners are set to null.
        super.onDestroy();
        if (ValidationUtils.isNotNull(umVerifyHelper)) {
            umVerifyHelper.hideLoginLoading();
            umVerifyHelper.quitLoginPage();
            umVerifyHelper.removeAuthRegisterViewConfig();
            umVerifyHelper.removeAuthRegisterXmlConfig();
            umVerifyHelper.setAuthListener(null);
            umVerifyHelper.setUIClickListener(null);
        }
    }
}
