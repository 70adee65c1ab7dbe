/*
 * Routed step with no page of its own that starts quick login and closes at once: getLayoutId
 * returns 0, and setupActivityComponent does the work and calls finish, so nothing is shown.
 */
package com.obtara.claw.login.feature.logout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.claw.login.service.LoginManager;

@Route(path = "/login/logout")
public class LogoutEmptyActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        //快速登录
        LoginManager.getInstance().startQuickLogin();

        finish();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
    }
}
