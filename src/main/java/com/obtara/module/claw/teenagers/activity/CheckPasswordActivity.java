/*
 * Shows the phone number passed in the "phone" extra, lets the user submit the SMS code they
 * received, and runs a resend countdown. initData starts the countdown at once, builds the
 * presenter and wires the views. The title bar's right view sends the trimmed code to
 * verifyPhoneAndSmsCode, and the resend view opens an action sheet that either resends or closes
 * the screen. The countdown value mReSendTime lives on the activity and is changed only by
 * ResendCountdownHandler. The presenter's answers arrive in getVerifyCode and getVerifyCodeResult.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.presenter.CheckPasswordActivityPresenter;

import java.lang.ref.WeakReference;

/**
 * @description: 验证手机和验证码
 */
public class CheckPasswordActivity extends BaseActivity {
    private MyTitleBar myTitleBar;
    private String mTitle, mPhone, mVerifyCode;
    private TextView mHtvPhoneNumber;
    private ClearEditText mEtVerifyCode;
    private TextView mVerifyTime;
    private TextView mResend;
    private CheckPasswordActivityPresenter checkPasswordActivityPresenter;
    /**
     * Seconds left before a resend is allowed; the handler counts it down and puts it back to 60
     * when it runs out, so each new countdown starts from 60.
     */
    private int mReSendTime = 60;
    /**
     * A static nested handler that holds this activity only through a weak reference, so pending
     * delayed countdown messages do not keep a closed screen in memory.
     */
    private Handler findAcountPwdFragmentHandler = new ResendCountdownHandler(this);

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_check_passwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        myTitleBar = findViewById(R.id.myTitleBar);
        mTitle = "请输入以下验证码";
        myTitleBar = findViewById(R.id.myTitleBar);
        myTitleBar.setTitleText(mTitle);
        myTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        myTitleBar.setRightText("");

        mHtvPhoneNumber = findViewById(R.id.reg_verify_htv_phonenumber);
        mEtVerifyCode = findViewById(R.id.reg_verify_et_verifycode);
        mVerifyTime = findViewById(R.id.reg_verify_htv_nocode);
        mResend = findViewById(R.id.reg_verify_btn_resend);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The countdown starts as soon as the screen opens, because the previous screen opens this
        // one only after a code has been sent.
        findAcountPwdFragmentHandler.sendEmptyMessage(0);
        checkPasswordActivityPresenter = new CheckPasswordActivityPresenter(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            mPhone = intent.getStringExtra("phone");
            mHtvPhoneNumber.setText(mPhone);
        }
        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckPasswordDialog();
            }
        });
        // 下一步按钮
        myTitleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets a snackbar and focus instead of a presenter call.
                if (StringUtils.isEditTextEmpty(mEtVerifyCode)) {
                    SnackbarUtils.showSnackbar(CheckPasswordActivity.this, "");
                    mEtVerifyCode.requestFocus();
                } else {
                    mVerifyCode = mEtVerifyCode.getText().toString().trim();
                    checkPasswordActivityPresenter.verifyPhoneAndSmsCode(mPhone, mVerifyCode);
                }
            }
        });
    }

    /**
     * 点击验证码改变弹框
     */
    private void showCheckPasswordDialog() {
        DialogHelper.showListDialog(this, getResources().getStringArray(R.array.teenager_check_password), new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                // Index 0 resends the code. Index 1 closes this screen and returns to the previous
                // one so another number can be entered. Other indexes do nothing.
                switch (index) {
                    case 0:
                        //重新获取验证码
                        reSendVerify();
                        break;
                    case 1:
                        //退出重填手机号
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Restarts the countdown and swaps the resend view for the countdown text before asking the
     * presenter to send a new code.
     */
    private void reSendVerify() {
        findAcountPwdFragmentHandler.sendEmptyMessage(0);
        mResend.setVisibility(View.GONE);
        mVerifyTime.setVisibility(View.VISIBLE);
        checkPasswordActivityPresenter.reSendVerifyCode(mPhone, true);
    }


    static class ResendCountdownHandler extends Handler {
        WeakReference<CheckPasswordActivity> activityRef;

        ResendCountdownHandler(CheckPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * True when the activity has been collected or is finishing. The handler then returns
         * without scheduling another message, which ends the countdown loop.
         */
        boolean isActivityGone() {
            return (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing());
        }

        @Override
        public void handleMessage(Message msg) {
            CheckPasswordActivity activity = activityRef.get();
            if (isActivityGone()) {
                return;
            }
            super.handleMessage(msg);

            // Each message lowers the count by one and schedules the next message a second later.
            // Starting from 60, the text shows 59 down to 1. About 59 seconds after the start, the
            // message that finds 1 takes the else branch. That branch restores 60, enables and
            // shows the resend view, and hides the countdown text.
            if (activity.mReSendTime > 1) {
                activity.mReSendTime--;
                activity.mResend.setEnabled(false);
                activity.mVerifyTime.setText(StringUtils
                        .buildColoredText(activity.mReSendTime + "秒后才能收到短信", "", 3, 5));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                activity.mReSendTime = 60;
                activity.mResend.setEnabled(true);
                activity.mResend.setVisibility(View.VISIBLE);
                activity.mVerifyTime.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles the outcome of a resend: a return code that does not equal the compared value shows
     * a failure message, and a match shows nothing.
     */
    public void getVerifyCode(Object retCode) {
        if (!ValidationUtils.isEqual(retCode, "")) {
            SnackbarUtils.showMessage(CheckPasswordActivity.this, "发送验证码失败");

        }
    }

    /**
     * On a matching code, opens TeenagersTypeCodeActivity with status 2 and finishes, so back does
     * not return to this code entry. Any other code shows a snackbar and keeps the screen open.
     */
    public void getVerifyCodeResult(Object retCode) {
        if (ValidationUtils.isEqual(retCode, "")) {
            Intent intent = new Intent(CheckPasswordActivity.this, TeenagersTypeCodeActivity.class);
            intent.putExtra(TeenagersTypeCodeActivity.INTENT_STATUS, 2);
            startActivity(intent);
            finish();
        } else {
            SnackbarUtils.showMessage(CheckPasswordActivity.this, "");
        }

    }

}
