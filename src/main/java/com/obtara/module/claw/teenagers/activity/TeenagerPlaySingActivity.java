/*
 * Home screen of teenager mode, reachable through its ARouter path. Creating it sets the shared
 * TeenagersModeConfig flag to enabled, and TeenagersModelActivity reads that flag to choose its
 * texts. Both the row and its label open TeenagersModelActivity. Leaving by back takes two presses
 * close together.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;
import com.obtara.module.claw.teenagers.fragment.TeenagerPlaySingFragment;

/**
 * @description: 青少年模式首页
 */
@Route(path = "/claw/teenagermain")
public class TeenagerPlaySingActivity extends BaseActivity {
    private long mPressedTime;
    private RelativeLayout goToCloseTeenagerModelRl;
    private TextView goToCloseTeenagerModel;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.teenager_play_sing;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // The row and the label each get a listener with the same effect: opening the mode
        // settings screen.
        goToCloseTeenagerModelRl = findViewById(R.id.go_to_CloseTeenagerModel_rl);
        goToCloseTeenagerModelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenagerPlaySingActivity.this, TeenagersModelActivity.class);
                startActivity(intent);

            }
        });
        goToCloseTeenagerModel = findViewById(R.id.go_to_CloseTeenagerModel);
        goToCloseTeenagerModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenagerPlaySingActivity.this, TeenagersModelActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opening this screen turns teenager mode on for every screen that reads the singleton.
        TeenagersModeConfig.getInstance().setModeEnabled(true);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getTeenagerPlaySingFragment();

    }

    /**
     * Looks the fragment up by tag in the support fragment manager; the result is null when no
     * fragment was added with that tag.
     */
    private TeenagerPlaySingFragment getTeenagerPlaySingFragment() {
        return (TeenagerPlaySingFragment) getSupportFragmentManager().findFragmentByTag("teenager_play_sing_fragment");
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A first press, or one more than 2000 ms after the last, shows an exit hint followed by
        // the app name and records the time. A second press within 2000 ms exits. For example,
        // presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the hint twice.
        if (currentTimeMillis - mPressedTime > 2000) {
            ArmsUtils.makeText(getApplicationContext(), getString(R.string.public_exit_tips) + ArmsUtils.getString(getApplicationContext(), R.string.claw_app_name));
            mPressedTime = currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }
}
