/*
 * Privacy settings screen. initView inflates the layout, sets the title bar, and makes the
 * block-list row open BlackListManageFragment in a CommonFragmentActivity. It also binds a switch
 * that controls whether personal statistics are shown. The switch starts from a locally stored
 * boolean. Each toggle sends the new value to the server through UserApi.setConfig, stores it
 * locally and reports a click event.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.UISwitchButton;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.view.InfoLayout;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 隐私设置界面
 */
public class PrivacySettingFragment extends BaseFragment {
    /**
     * Key for the local copy of the statistics switch. It is read to set the switch's initial
     * state and written on each toggle.
     */
    private static final String PREF_KEY_PERSONAL_STATE = "pref_personal_state";
    private static final String NODE_STATUS_SWITCH_NAME = "隐私设置页";
    private boolean init = true;

    private MyTitleBar mTitleBar;
    private InfoLayout mLayoutBlackList;
    private UISwitchButton mLiveRoomSwitch;
    /**
     * Reused for every click report and cleared before each one, so it only ever carries the
     * current "switch" value.
     */
    private Map<String, Integer> param = new HashMap<>();

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_fragment_privacy_setting, container, false);
        mTitleBar = view.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ResourceUtils.getString(R.string.claw_privacy_setting));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mLayoutBlackList = view.findViewById(R.id.layout_black_list);
        mLayoutBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.show(getContext(), BlackListManageFragment.class.getName());
            }
        });
        mLiveRoomSwitch = view.findViewById(R.id.look_room_switch);
        // The initial state comes from the local preference, defaulting to off, not from the
        // server, so it reflects the last toggle made on this device.
        mLiveRoomSwitch.setChecked(AppPrefs.getPrefs().getBoolean(PREF_KEY_PERSONAL_STATE, false));
        // The server request is asynchronous and its result is only logged. The preference write
        // and click report below run at once, whatever the request's outcome.
        mLiveRoomSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ServiceLocator.getInstance().getService(UserApi.class)
                    .setConfig("showPersonalStatistic", isChecked)
                    .subscribe(config -> {
                        if (config != null) {
                            CLog.d(TAG, "onNext value=" + config.isShowPersonalStatistic());
                        }
                    }, e -> CLog.d(TAG, "error !!"));
            param.clear();
            // The report encodes the switch as 1 for on and 0 for off.
            param.put("switch", isChecked ? 1 : 0);
            AppPrefs.getPrefs().putBoolean(PREF_KEY_PERSONAL_STATE, isChecked);
            ActionNodeReport.reportClick(NODE_STATUS_SWITCH_NAME, "展示开关", param);
        });
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
