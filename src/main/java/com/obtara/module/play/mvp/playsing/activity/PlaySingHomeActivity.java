/*
 * Routed entry screen for play-sing that only supplies its layout resource and sets up the status
 * bar when its views are initialized; it loads no data and injects no dependencies.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.module.play.R;

@Route(path = "/play/main")
public class PlaySingHomeActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.play_play_sing_home_activity;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.initStatusBar(this, true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

}
