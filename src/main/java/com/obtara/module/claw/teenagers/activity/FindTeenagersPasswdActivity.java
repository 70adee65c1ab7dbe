/*
 * Asks for a phone number, checks its format, and confirms through the presenter that it is the
 * account's bound number before a code is sent to it. The steps run as a chain of presenter calls
 * and callbacks: verifyCodeEvent, matchPhoneIsMySelf, getUserInfo, sendVerifyCode, then
 * getVerifyPhoneResult. The phone field set in verifyCodeEvent is the number every later step
 * uses, so it must be set before the chain starts. After a successful send it opens
 * CheckPasswordActivity with the number in the "phone" extra.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.ClearEditText;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.presenter.FindTeenagersPasswordActivityPresenter;

/**
 * @description: 忘记密码绑定手机界面
 */
public class FindTeenagersPasswdActivity extends BaseActivity {
    private MyTitleBar myTitleBar;
    private String mTitle;
    private LoginService loginService;
    private ClearEditText mRegVerifyEtVerifycode;
    private Button completeBtn;
    private String phone;
    private FindTeenagersPasswordActivityPresenter findTeenagersPasswordActivityPresenter;


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injects ARouter-annotated fields and looks up the login service by its route path.
        ARouter.getInstance().inject(this);
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_find_teenagers_passwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitle = "";
        myTitleBar = findViewById(R.id.myTitleBar);
        myTitleBar.setTitleText(mTitle);
        myTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        //输入框手机号
        mRegVerifyEtVerifycode = findViewById(R.id.reg_verify_et_verifycode);
        //下一步按钮
        completeBtn = findViewById(R.id.complete_btn);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        findTeenagersPasswordActivityPresenter = new FindTeenagersPasswordActivityPresenter(this);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeEvent();
            }
        });
    }

    /**
     * Stops with a message and focus on the field when the field is empty or fails the
     * phone-number check; only a valid number reaches the bound-number check.
     */
    public void verifyCodeEvent() {
        if (StringUtils.isEditTextEmpty(mRegVerifyEtVerifycode)) {
            SnackbarUtils.showMessage(this, "请输入手机号");
            mRegVerifyEtVerifycode.requestFocus();
            return;
        } else {
            phone = mRegVerifyEtVerifycode.getText().toString();
            if (!StringUtils.isPhoneNumber(phone)) {
                SnackbarUtils.showMessage(this, "输入的手机号格式不正确");
                mRegVerifyEtVerifycode.requestFocus();
                return;
            }
        }
        verifyPhoneIsSelfPhone();
    }

    /**
     * 根据手机号判断该手机号是否与之前手机验证，则可以发送验证码
     */
    private void verifyPhoneIsSelfPhone() {
        findTeenagersPasswordActivityPresenter.matchPhoneIsMySelf(phone);
    }

    /**
     * Callback for the bound-number check: only 1 goes on to send a code, and anything else asks
     * for the bound number. The Integer is unboxed for the comparison, so it must not be null.
     */
    public void getUserInfo(Integer object) {

        if (object == 1) {
            sendVerifyCode();
        } else {
            SnackbarUtils.showMessage(this, "请输入该账号绑定的手机号");
            mRegVerifyEtVerifycode.requestFocus();

        }
    }

    private void sendVerifyCode() {
        findTeenagersPasswordActivityPresenter.sendVerifyCode(phone, false);

    }

    /**
     * On a matching return code, opens the code entry screen without finishing this one, so that
     * screen's exit option comes back here to enter another number.
     */
    public void getVerifyPhoneResult(Object retCode) {
        if (ValidationUtils.isEqual(retCode, "")) {
            Intent intent = new Intent(FindTeenagersPasswdActivity.this, CheckPasswordActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
        } else {
            SnackbarUtils.showMessage(this, "发送验证码失败");

        }
    }
}
