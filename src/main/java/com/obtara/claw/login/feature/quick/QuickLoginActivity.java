/*
 * Drives a one-tap login screen built on the UMVerify SDK, with fallbacks to phone-number login
 * and three third-party logins. initUmVerify creates a new presenter, attaches the click listener
 * and the UI config to the helper it returns, then requests a login token. It runs on first
 * create, on a new intent, after authFailure, and on restore unless a third-party login was under
 * way. The SDK page inflates a custom layout whose buttons go through LoginButtonClickListener,
 * which blocks every action until checkedProto has been set by the checkbox event.
 * useThirdPlatform is saved across recreation so that a pending third-party login is not followed
 * by a fresh token request.
 */
package com.obtara.claw.login.feature.quick;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.DeviceUtils;
import com.jess.arms.utils.MapUtil;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.base.LoginBaseActivity;
import com.obtara.claw.login.feature.quick.model.UMAuthClickModel;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.ResourceUtils;

@Route(path = "/login/quick")
public class QuickLoginActivity extends LoginBaseActivity<QuickLoginPresenter> implements IView{

    /**
     * Bundle key under which onSaveInstanceState stores useThirdPlatform and onCreate reads it
     * back.
     */
    private static String STATE_KEY = "use_third_platform";

    /**
     * Mirrors the SDK protocol checkbox, and only the checkbox event updates it. It starts false
     * alongside setPrivacyState(false), so the custom buttons stay blocked until the user ticks
     * the box.
     */
    private boolean checkedProto = false;

    /**
     * Set to true when a third-party button is tapped and reset by authFailure. When it is true at
     * restore, onCreate skips initUmVerify.
     */
    private boolean useThirdPlatform;

    /**
     * Called with the custom layout registered in initDynamicView. One listener instance serves
     * all four buttons, so the checkbox guard applies to each of them.
     */
    private UMAbstractPnsViewDelegate umAbstractPnsViewDelegate = new UMAbstractPnsViewDelegate() {
        @Override
        public void onViewCreated(View view) {
            LoginButtonClickListener clickListener = new LoginButtonClickListener();
            View changePhone = view.findViewById(R.id.change_phone);
            changePhone.setVisibility(View.VISIBLE);
            changePhone.setOnClickListener(clickListener);
            view.findViewById(R.id.login_wechat).setOnClickListener(clickListener);
            view.findViewById(R.id.login_qq).setOnClickListener(clickListener);
            view.findViewById(R.id.login_sina).setOnClickListener(clickListener);
            // 上次使用的
            switch (AppPrefs.getPrefs().getInt("last_using_key",-1)) {
                case 0:
                    view.findViewById(R.id.login_last_quick).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    view.findViewById(R.id.login_last_wechat).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    view.findViewById(R.id.login_last_qq).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    view.findViewById(R.id.login_last_sina).setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0, while onCreate sets the content view itself.
        return 0;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void showMessage(@NonNull String message) {
        SnackbarUtils.showFailure(this,message);
    }

    @Override
    public void authFailure() {
        // Starts the one-tap flow again with a new presenter and clears the flag, so a later save
        // and restore will not skip it.
        initUmVerify();
        useThirdPlatform = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_quick_third_platform);
        // The loading indicator shown here is hidden only in onPause.
        showLoading();
        setPageNode(new PageNode("登录页"));
        // On restore with useThirdPlatform true, no new token request is made; in every other
        // case, fresh or restored, the one-tap flow starts.
        if (savedInstanceState != null){
            useThirdPlatform = savedInstanceState.getBoolean(STATE_KEY);
            if (!useThirdPlatform){
                initUmVerify();
            }
        }else {
            initUmVerify();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(STATE_KEY,useThirdPlatform);
    }

    private void configLoginView(UMVerifyHelper helper){
        initDynamicView(helper);
        // Uses sensor-driven portrait by default; on API level 26 exactly,
        // SCREEN_ORIENTATION_BEHIND is used instead.
        int setScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // The two agreement links use the same two URLs, type=0 and type=1, that the PrivacyDialog
        // footer opens. The checkbox is shown and starts unchecked, which matches the false start
        // value of checkedProto.
        UMAuthUIConfig config = new UMAuthUIConfig.Builder()
            .setStatusBarColor(0x00000000)
            .setStatusBarUIFlag(1024)
            .setNavHidden(true)
            .setStatusBarHidden(true)
            .setWebNavColor(ResourceUtils.getColor3(R.color.public_white))
            .setWebNavTextColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark))
            .setWebNavReturnImgPath("public_ic_back_black")
            .setNumberColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark))
            .setNumberSize(24)
            .setNumFieldOffsetY_B(290)
            .setSloganTextColor(ResourceUtils.getColor3(R.color.public_base_color_4_dark))
            .setSloganTextSize(12)
            .setSloganOffsetY_B(270)
            .setLogBtnText(ResourceUtils.getString3(R.string.login_quick_login))
            .setLogBtnTextSize(18)
            .setLogBtnTextColor(ResourceUtils.getColor3(R.color.public_white))
            .setLogBtnBackgroundPath("login_btn_shape_select")
            .setLogBtnWidth(335)
            .setLogBtnHeight(44)
            .setLogBtnMarginLeftAndRight(20)
            .setLogBtnOffsetY_B(196)
            .setSwitchAccHidden(true)
            .setAppPrivacyOne("《用户服务协议》","https://privacy.example/app/copyright?type=0")
            .setAppPrivacyTwo("《隐私政策》","https://privacy.example/app/copyright?type=1")
            .setPrivacyBefore(ResourceUtils.getString3(R.string.login_quick_agree))
            .setPrivacyTextSize(12)
            .setAppPrivacyColor(ResourceUtils.getColor3(R.color.public_base_color_4_dark),ResourceUtils.getColor3(R.color.public_base_color_1_dark))
            .setPrivacyOffsetY_B(108)
            .setPrivacyState(false)
            .setCheckboxHidden(false)
            .setCheckedImgPath("proto_select_icon")
            .setUncheckedImgPath("proto_unselect_icon")
            .setCheckBoxWidth(16)
            .setCheckBoxHeight(16)
            .setCheckedImgPath("login_proto_shape_check")
            .setUncheckedImgPath("login_proto_shape_uncheck")
            .setLightColor(true)
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setAuthPageActIn("login_quick_activity_anim","login_quick_activity_anim")
            .setAuthPageActOut("login_quick_activity_anim","login_quick_activity_anim")
            .setScreenOrientation(setScreenOrientation)
            .create();
        // initUmVerify applies this config before it calls getLoginToken.
        helper.setAuthUIConfig(config);
    }

    private void initUmVerify(){
        // Each call replaces mPresenter with a new QuickLoginPresenter and configures the helper
        // it returns. The click listener and the UI config are set on the helper before the token
        // is requested.
        mPresenter = new QuickLoginPresenter(this);
        UMVerifyHelper helper = mPresenter.initUMVerify();
        initViewClickListener(helper);
        configLoginView(helper);
        helper.getLoginToken(getApplicationContext(),5000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent restarts the whole one-tap setup, whatever the value of useThirdPlatform.
        initUmVerify();
    }

    private void initDynamicView(UMVerifyHelper helper){
        // Earlier registrations are cleared first, so that over repeated initUmVerify calls only
        // the layout added below stays registered.
        helper.removeAuthRegisterXmlConfig();
        helper.removeAuthRegisterViewConfig();
        // A device check picks the compat layout variant. Both variants are bound to the same
        // delegate, so both need the view ids it looks up.
        int resId = DeviceUtils.isHuaweiMate20() ? R.layout.login_quick_third_platform_compat : R.layout.login_quick_third_platform;
        helper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
            .setLayout(resId,umAbstractPnsViewDelegate)
            .build()
        );

    }

    private void initViewClickListener(UMVerifyHelper helper){
        helper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Only two codes do anything. The checkbox code copies the checked state from the
                // JSON payload into checkedProto, and the login-button code reports a click when
                // the payload says checked. Code 700000 and any unknown code are ignored.
                switch (code) {
                    case "700000":
                        break;
                    // checkbox toggled
                    case "700003":
                        UMAuthClickModel model = new Gson().fromJson(jsonObj,UMAuthClickModel.class);
                        checkedProto = model.isChecked();
                        break;
                    // login button clicked
                    case "700002":
                        model = new Gson().fromJson(jsonObj,UMAuthClickModel.class);
                        if(model.isChecked()){
                            ActionNodeReport.reportClick(PageNames.getPageName(QuickLoginActivity.this),"一键登录", MapUtil.toMap("type","一键登录"));
                        }
                    // The login-button case has no break and falls into default, which only
                    // breaks, so nothing further happens.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void thirdAuthSuccessReport(Platform platform) {
        // Maps platform types 5, 7 and 1 to their source labels in an authorization-success
        // report. Any other type sends no report.
        switch (platform.getPlatformType()){
            case 5:
                ActionNodeReport.reportClick(
                    PageNames.getPageName(this),
                    "授权成功",
                        MapUtil.toMap("type","一键登录"),
                        MapUtil.toMap("source","微信")
                );
                break;
            case 7:
                ActionNodeReport.reportClick(
                    PageNames.getPageName(this),
                    "授权成功",
                        MapUtil.toMap("type","一键登录"),
                        MapUtil.toMap("source","微博")
                );
                break;
            case 1:
                ActionNodeReport.reportClick(
                    PageNames.getPageName(this),
                    "授权成功",
                        MapUtil.toMap("type","一键登录"),
                        MapUtil.toMap("source","QQ")
                );
                break;
        }
    }

    class LoginButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Guards all four buttons, including the switch to phone login, and shows a failure
            // snackbar until the protocol box is checked.
            if(!checkedProto){
                QuickLoginActivity.this.showMessage(ResourceUtils.getString3(R.string.login_please_agree_protocol));
                return;
            }
            int id = v.getId();
            if (id == R.id.change_phone) {
                // Opens the main login route with entry_action_key set to true and leaves
                // useThirdPlatform unchanged.
                ARouter.getInstance().build("/login/main")
                    .withBoolean("entry_action_key", true)
                    .navigation();
            } else if (id == R.id.login_wechat) {
                // The flag is set before the platform login starts, so if the activity is
                // recreated meanwhile, onCreate restores without a new token request.
                useThirdPlatform = true;
                ActionNodeReport.reportClick(PageNames.getPageName(QuickLoginActivity.this),"微信",MapUtil.toMap("type","一键登录"));
                loginWeChatEvent();
            } else if (id == R.id.login_qq) {
                useThirdPlatform = true;
                ActionNodeReport.reportClick(PageNames.getPageName(QuickLoginActivity.this),"QQ",MapUtil.toMap("type","一键登录"));
                loginQqEvent();
            } else if (id == R.id.login_sina) {
                useThirdPlatform = true;
                ActionNodeReport.reportClick(PageNames.getPageName(QuickLoginActivity.this),"微博",MapUtil.toMap("type","一键登录"));
                loginSinaEvent();
            }
        }
    }
}
