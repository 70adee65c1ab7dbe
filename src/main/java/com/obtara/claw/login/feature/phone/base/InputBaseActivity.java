/*
 * Base activity for the phone login steps, each shown as a fragment in R.id.container. The current
 * step tag lives in mCurrentStep, is set before switchFragment runs and is saved together with the
 * presenter's phone number across recreation. Subclasses supply the fragment for each tag, the
 * page setup and the login button's bottom margin, which decides how far the container is lifted
 * when the keyboard appears. Each touch-down is forwarded with screen coordinates to the fragment
 * of the current step. A successful code send starts the shared countdown.
 */
package com.obtara.claw.login.feature.phone.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.claw.login.R;
import com.obtara.claw.login.contract.SmsCodeView;
import com.obtara.claw.login.feature.phone.fragment.PhoneBindFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneInput2Fragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneInputFragment;
import com.obtara.claw.login.feature.phone.fragment.PhoneVerifyFragment;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardHeightObserver;
import com.obtara.common.service.claw.service.ClawService;

public abstract class InputBaseActivity extends LoginBaseActivity<PhoneLoginPresenter> implements SmsCodeView {

    /**
     * 倒计时
     */
    private CountDownHandler mCountDownHandler;
    protected String mCurrentStep = "step_input";
    private static final String CURRENT_STEP = "current_step";
    private static final String PHONE = "phone";

    private KeyboardHeightObserver keyboardHelper;


    private void switchFragment(String stepTag) {
        FragmentManager fm = getSupportFragmentManager();
        // Applies earlier commits first, so the tag lookup below sees fragments that were just
        // added.
        fm.executePendingTransactions();    // 保证replace后立刻执行
        FragmentTransaction transaction = fm.beginTransaction();
        // The input step is the root, so it gets no slide animation and is not put on the back
        // stack. Later steps slide in from the right and pop back to the previous step.
        if (stepTag != "step_input") {
            transaction.setCustomAnimations(R.anim.public_translate_right_to_center, R.anim.public_translate_center_to_left,
                    R.anim.public_translate_left_to_center, R.anim.public_translate_center_to_right);
        }
        Fragment getFrag = getSupportFragmentManager().findFragmentByTag(stepTag);
        if (getFrag == null) {
            Fragment stepFrag = createFragmentByStep(stepTag);
            // Tags the new fragment with mCurrentStep, which every caller sets to stepTag just
            // before calling.
            transaction.replace(R.id.container, stepFrag, mCurrentStep);
        } else {
            transaction.show(getFrag);
        }
        if (stepTag != "step_input") {
            transaction.addToBackStack(stepTag);
        }
        // Allows the switch even after state has been saved, at the cost of losing the transaction
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down action is forwarded, and the event still goes through normal dispatch
        // afterwards.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mCurrentStep);
            if (currentFragment instanceof PhoneInputFragment) {
                ((PhoneInputFragment)currentFragment).dispatchTouchEvent(x, y);
            } else if (currentFragment instanceof PhoneInput2Fragment) {
                ((PhoneInput2Fragment)currentFragment).dispatchTouchEvent(x, y);
            } else if (currentFragment instanceof PhoneVerifyFragment) {
                ((PhoneVerifyFragment)currentFragment).dispatchTouchEvent(x, y);
            } else if (currentFragment instanceof PhoneBindFragment) {
                ((PhoneBindFragment)currentFragment).dispatchTouchEvent(x, y);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.login_activity;
    }

    public PhoneLoginPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Null until initData has run.
     */
    public CountDownHandler getCountDownHandler() {
        return mCountDownHandler;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mCountDownHandler = new CountDownHandler();
    }

    public void gotoInputPage() {
        mCurrentStep = "step_input";
        switchFragment(mCurrentStep);
    }

    public void gotoVerifyPage() {
        mCurrentStep = "step_verify";
        switchFragment(mCurrentStep);
    }

    protected abstract void initPage(Intent intent);

    public abstract int getPageType();

    protected abstract Fragment createFragmentByStep(String stepTag);


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // On recreation the FragmentManager restores the fragments itself, so only the step and
        // phone are read back, and switchFragment is skipped below.
        if (savedInstanceState != null) {
            mCurrentStep = savedInstanceState.getString(CURRENT_STEP);
            mPresenter.setPhone(savedInstanceState.getString(PHONE));
        } else {
            mCurrentStep = "step_input";
        }
        // Runs on both first creation and recreation, and again for each new intent.
        initPage(getIntent());
        if (savedInstanceState == null) {
            switchFragment(mCurrentStep);
        }


        // With the default of Integer.MAX_VALUE the keyboard check below never lifts the
        // container. A subclass must override loginBtnMarginBottom to enable it.
        int baseMargin = loginBtnMarginBottom();
        View container = findViewById(R.id.container);

        keyboardHelper.setListener(new KeyboardHeightObserver.KeyboardListener() {
            // Reports the keyboard height to the service at "/claw/service/main" through
            // updateBadge. It lifts the container only by the part of the keyboard above the base
            // margin, for example 800 - 200 gives a bottom margin of 600.
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                ((ClawService)ARouter.getInstance().build("/claw/service/main").navigation()).updateBadge(keyboardHeight);

                if (baseMargin < keyboardHeight) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(container.getLayoutParams());
                    marginLayoutParams.bottomMargin = keyboardHeight - baseMargin;
                    container.setLayoutParams(marginLayoutParams);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)(container.getLayoutParams());
                // Skips the layout update when the margin is already 0.
                if (marginLayoutParams.bottomMargin != 0) {
                    marginLayoutParams.bottomMargin = 0;
                    container.setLayoutParams(marginLayoutParams);
                }
            }
        });
    }

    protected int loginBtnMarginBottom() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so that it already exists when initView sets its listener.
        keyboardHelper = new KeyboardHeightObserver(this);
        keyboardHelper.register();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no listener is called after the activity is gone.
        if (ValidationUtils.isNotNull(mCountDownHandler)) {
            mCountDownHandler.release();
        }

        if (ValidationUtils.isNotNull(keyboardHelper)) {
            keyboardHelper.unregister();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPage(intent);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves what initView reads back on recreation.
        outState.putString(CURRENT_STEP, mCurrentStep);
        outState.putString(PHONE, mPresenter.getPhone());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        mPresenter = new PhoneLoginPresenter(this);
    }

    @Override
    public void sendCodeSuccess(boolean isBindType) {
        // A bind-type send stays on the current page, but the countdown restarts in both cases.
        if (!isBindType) {
            gotoVerifyPage();
        }
        mCountDownHandler.start();
    }

    public void showSoftInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks the window to show the keyboard for the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
