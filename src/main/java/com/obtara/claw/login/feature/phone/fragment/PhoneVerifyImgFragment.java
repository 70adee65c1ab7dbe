/*
 * Inflates the same phone-input layout as the verify-code screen but binds nothing to it, and its
 * lifecycle hooks and touch handler are empty. getLoginActivity exposes the host only when it is a
 * LoginActivity.
 */
package com.obtara.claw.login.feature.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.phone.presenter.PhoneLoginPresenter;

public class PhoneVerifyImgFragment extends BaseFragment {
    private PhoneLoginPresenter mPresenter;

    public static PhoneVerifyImgFragment newInstance() {
        return new PhoneVerifyImgFragment();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflanter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflanter.inflate(R.layout.login_phone_input_fragment, container, false);
    }


    /**
     * Returns null when detached or when the host is any other activity type, so callers must
     * check the result.
     */
    public LoginActivity getLoginActivity() {
        if (getActivity() instanceof LoginActivity) {
            return (LoginActivity) getActivity();
        }
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    public void dispatchTouchEvent(int eventX, int eventY) {
    }

}
