/*
 * Screen that loads the play_activity_record layout, shows the logged-in account once data loads
 * and opens CompleteActivity from a button. loginService is filled by ARouter injection inside
 * initData, so it stays null until that call has run.
 */
package com.obtara.module.play.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.mvp.ui.activity.CompleteActivity;
import com.obtara.module.play.mvp.presenter.RecordPresenter;

public class RecordActivity extends BaseActivity<RecordPresenter> {

    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;

    Button buttonComplete;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.play_activity_record;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //自动注入
        ARouter.getInstance().inject(this);
        // Must come after the inject call, because loadLoginInfo dereferences loginService right
        // away.
        loadLoginInfo();

    }

    private void loadLoginInfo() {
        // The account of the current login result is shown as a short toast as soon as data loads.
        Toast.makeText(this, loginService.getLoginResult().getAccount(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        buttonComplete = (Button) findViewById(R.id.buttonComplete);
        // The click handler calls CompleteActivity.start with no arguments, so nothing from this
        // screen is passed on to the next one.
        buttonComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompleteActivity.start();
            }
        });
    }

}
