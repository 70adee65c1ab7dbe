/*
 * Shows whether teenager mode is on and offers buttons to switch it or to open
 * FindTeenagersPasswdActivity. The title, the switch button text and the visibility of the second
 * button all come from TeenagersModeConfig. That flag is read only in initView, so these reflect
 * its value at that moment. The switch button opens TeenagersTypeCodeActivity without the status
 * extra that CheckPasswordActivity adds.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.claw.R;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;

/**
 * @description: 青少年模式
 */
public class TeenagersModelActivity extends BaseActivity {
    private MyTitleBar myTitleBar;
    private String mTitle;
    private String btnContent;
    private TextView btnChangeModel;
    private TextView btnFindCode;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {


    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_teenagers_model_layout;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Reports a show event under this page's label.
        ActionNodeReport.reportShow("青少年模式开启页");
        mTitle = (TeenagersModeConfig.getInstance().isModeEnabled()) ? "青少年模式已开启" : "青少年模式未开启";
        myTitleBar = findViewById(R.id.myTitleBar);
        myTitleBar.setTitleText(mTitle);
        myTitleBar.setLeftDrawable(R.drawable.icon_back_black);

        btnContent = (TeenagersModeConfig.getInstance().isModeEnabled()) ? "关闭青少年模式" : "开启青少年模式";
        btnChangeModel = findViewById(R.id.btn_change_teenagers_model);
        btnChangeModel.setText(btnContent);
        btnChangeModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenagersModelActivity.this, TeenagersTypeCodeActivity.class);
                startActivity(intent);
                // The click report uses the current button text as its label, so turning the mode
                // on and turning it off are reported separately.
                ActionNodeReport.reportClick("青少年模式开启页", btnContent);
            }
        });
        btnFindCode = findViewById(R.id.btn_change_code);
        // This button is shown only while the mode is on.
        btnFindCode.setVisibility((TeenagersModeConfig.getInstance().isModeEnabled()) ? View.VISIBLE : View.GONE);
        btnFindCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeenagersModelActivity.this, FindTeenagersPasswdActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {


    }

}
