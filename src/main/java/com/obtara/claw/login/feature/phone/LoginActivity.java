/*
 * Phone-number login page that swaps input, verify and image-verify fragments on top of
 * InputBaseActivity. The entry_action_key extra, read in initPage and shared with the presenter,
 * picks the input fragment variant, the label given to the verify fragment and how back behaves:
 * for a user-triggered entry, or with fragments stacked, back works normally, otherwise a second
 * press within two seconds exits the app. It also asks the base for a transparent status bar
 * without fitting system windows, and reports successful third-party authorization per platform.
 */
package com.obtara.claw.login.feature.phone;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.base.InputBaseActivity;
import com.obtara.claw.login.feature.phone.fragment.PhoneInput2Fragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneInputFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneVerifyFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneVerifyImgFragment;
import com.obtara.common.sdk.social.platform.Platform;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;

/**
 * <p>Description  : 手机号登录 .</p>
 */
@Route(path = "/login/main")
public class LoginActivity extends InputBaseActivity {
    //上次按下返回键的时间，用于双击退出
    private long mPressedTime;
    /**
     * 页面入口是否是行为触发的入口
     */
    private boolean isUserEntryAction;

    @Override
    protected Fragment createFragmentByStep(String step) {
        Fragment f = null;
        // Unknown steps, including step_input, fall to the default branch; only the input fragment
        // and the verify label depend on isUserEntryAction.
        switch (step) {
            default:
                if (isUserEntryAction) {
                    f = PhoneInput2Fragment.newInstance(mPresenter);
                } else {
                    f = PhoneInputFragment.newInstance(mPresenter);
                }
                break;
            case "step_verify":
                if (isUserEntryAction) {
                    f = PhoneVerifyFragment.newInstance(mPresenter, "其它手机号登录页");
                } else {
                    f = PhoneVerifyFragment.newInstance(mPresenter, "登录页");
                }
                break;
            case "step_verify_img":
                f = PhoneVerifyImgFragment.newInstance();
                break;
        }
        return f;
    }

    @Override
    public void hideSoftWindow() {
        KeyboardUtils.hideKeyboard(this);
    }


    @Override
    protected void initPage(Intent intent) {
        // Reads the activity's own intent, defaulting to false when the extra is missing, and
        // passes the flag to the presenter so both see the same entry mode.
        isUserEntryAction = getIntent().getBooleanExtra("entry_action_key", false);
        mPresenter.setUserEntryAction(isUserEntryAction);
    }

    public boolean isUserEntryAction() {
        return isUserEntryAction;
    }


    @Override
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Resets the step to step_input before the default handling pops a fragment or, for a
        // user-triggered entry on the first page, closes the page.
        if (isUserEntryAction || backStackEntryCount > 0) {
            mCurrentStep = "step_input";
            super.onBackPressed();
        } else {
            long l = System.currentTimeMillis();
            // This is a 2000 ms window. A press at t=0 shows the tip, and a press at t=1500 calls
            // AppManager.getAppManager().killAll(). A press at t=2500 shows the tip again and restarts the window.
            if (l - mPressedTime > 2000) {
                ArmsUtils.makeText(getApplicationContext(), getString(R.string.public_exit_tips));
                mPressedTime = l;
            } else {
                AppManager.getAppManager().killAll();
            }

        }

    }

    @Override
    public int getPageType() {
        return 100;
    }


    @Override
    protected int loginBtnMarginBottom() {
        // Only the input step gets the larger 166 dp bottom margin, converted to pixels; other
        // steps use the base value.
        if (mCurrentStep == "step_input") {
            return ArmsUtils.dip2px(this, 166);
        }
        return super.loginBtnMarginBottom();
    }


    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void thirdAuthSuccessReport(Platform platform) {
        int platformType = platform.getPlatformType();
        // Types 1, 7 and 5 each report the same click event, differing only in the source label;
        // any other type reports nothing.
        switch (platformType) {
            case 1:
                ActionNodeReport.reportClick(PageNames.getPageName(this), "授权成功", MapUtil.toMap("type", "普通登录"), MapUtil.toMap("source", "QQ"));
                break;
            case 7:
                ActionNodeReport.reportClick(PageNames.getPageName(this), "授权成功", MapUtil.toMap("type", "普通登录"), MapUtil.toMap("source", "微博"));
                break;
            case 5:
                ActionNodeReport.reportClick(PageNames.getPageName(this), "授权成功", MapUtil.toMap("type", "普通登录"), MapUtil.toMap("source", "微信"));
                break;
            default:
                break;
        }
    }
}
