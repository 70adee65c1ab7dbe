/*
 * Provides a debug screen with one checkbox that switches GlobalConfig's test mode. The checkbox
 * starts from the "debug_net" flag kept by DataHelper. Each change passes the new state to
 * GlobalConfig.setTestMode, stores it back under "debug_net" and shows a long toast saying the
 * setting took effect.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DataHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.claw.R;

/**
 * Debug配置界面
 */
public class DebugFragment extends BaseFragment{
    private MyTitleBar  mTitleBar;
    private CheckBox mNetCheckBox;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.claw_fragment_debug_switch,container,false);
        mTitleBar = (MyTitleBar)rootView.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ColorUtils.getString(R.string.claw_debug_setting));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mNetCheckBox = (CheckBox)rootView.findViewById(R.id.debug_net_switch);
        // The stored flag is applied before the listener is attached, so restoring it does not
        // call setTestMode or show the toast.
        mNetCheckBox.setChecked(DataHelper.getBoolean(getContext(),"debug_net"));
        mNetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               CLog.d(TAG,"isChecked==="+isChecked);
                // Both branches pass isChecked to setTestMode, so checking and unchecking take the
                // same path with opposite values.
                if (isChecked) {
                    GlobalConfig.setTestMode(isChecked);

                }
                else{
                    GlobalConfig.setTestMode(isChecked);
                }
                // Persisted so that the checkbox opens with the same state next time the screen is
                // built.
                DataHelper.setBoolen(getActivity(),"debug_net",isChecked);
                Toast.makeText(getActivity(),"配置生效了!!!",Toast.LENGTH_LONG).show();
            }
        });
        return rootView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }
}
