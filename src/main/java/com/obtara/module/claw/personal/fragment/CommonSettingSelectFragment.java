/*
 * Lets the user choose when videos auto-play: on both mobile and wifi, on wifi only, or never,
 * stored as 2, 1 and 0 under "play_video_auto_net". initData reads the current value, shows the
 * matching row's check image and records it as the "before" label. initData finds its views
 * through getView(), so the view from initView must already exist. Each tap moves the check mark,
 * saves the new value at once, shows a toast and records the "after" label. Leaving through the
 * title bar's back arrow sends one click report with both labels if they differ, and then finishes
 * the activity.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.module.claw.R;

public class CommonSettingSelectFragment extends BaseFragment implements View.OnClickListener {

    private MyTitleBar  mTitleBar;
    /**
     * The three option rows, each handled by onClick through its id.
     */
    private RelativeLayout setSelectBoth,setSelectOnlyWifi,setSelectCloseBoth;
    /**
     * Check marks of the three rows; at most one is visible. If the stored value is outside 0–2,
     * none shows until a row is tapped.
     */
    private ImageView setSelectBothSelected,setSelectOnlyWifiSelected,setSelectCloseBothSelected;
    private int net;
    /**
     * Report label of the value stored when the screen opened: "wifi_mobile", "wifi" or "off". It
     * stays null for any other value.
     */
    private String before;
    /**
     * Label of the most recently tapped option, null until the first tap.
     */
    private String after;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTitleBar = (MyTitleBar)getView().findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ColorUtils.getString(R.string.claw_general_setting_select));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report only when a new option was chosen
                if (after != null && !after.equals(before)) {
                    // Example: tapping "wifi only" and then "both" from a stored 2 leaves after
                    // equal to before ("wifi_mobile"), so no report is sent even though the value
                    // was saved twice.
                    ActionNodeReport.reportClick("通用设置" ,"自动播放视频设置完成", MapUtil.toMultiMap(
                            MapUtil.KV.of("before", before),
                            MapUtil.KV.of("after", after)
                    ));
                }
                // Finishing the host activity returns to the general settings screen, whose
                // onResume then shows the newly saved value.
                finishActivity();
            }
        });
        setSelectBoth = (RelativeLayout)getView().findViewById(R.id.set_select_both);
        setSelectOnlyWifi = (RelativeLayout)getView().findViewById(R.id.set_select_only_wifi);
        setSelectCloseBoth = (RelativeLayout)getView().findViewById(R.id.set_select_close_both);
        setSelectBothSelected = (ImageView)getView().findViewById(R.id.set_select_both_selected);
        setSelectOnlyWifiSelected = (ImageView)getView().findViewById(R.id.set_select_only_wifi_selected);
        setSelectCloseBothSelected = (ImageView)getView().findViewById(R.id.set_select_close_both_selected);
        setSelectBoth.setOnClickListener(this);
        setSelectOnlyWifi.setOnClickListener(this);
        setSelectCloseBoth.setOnClickListener(this);
        // Uses the same default of 2 as the general settings screen, so a preference that was
        // never set shows "both networks" on both screens.
        net = AppPrefs.getPrefs().getInt("play_video_auto_net",2);
        if (net == 2) {
            setSelectBothSelected.setVisibility(View.VISIBLE);
            setSelectOnlyWifiSelected.setVisibility(View.GONE);
            setSelectCloseBothSelected.setVisibility(View.GONE);
            before = "wifi_mobile";
        }
        else if (net == 1) {
            setSelectBothSelected.setVisibility(View.GONE);
            setSelectOnlyWifiSelected.setVisibility(View.VISIBLE);
            setSelectCloseBothSelected.setVisibility(View.GONE);
            before = "wifi";
        }
        else if (net == 0) {
            setSelectBothSelected.setVisibility(View.GONE);
            setSelectOnlyWifiSelected.setVisibility(View.GONE);
            setSelectCloseBothSelected.setVisibility(View.VISIBLE);
            before = "off";
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.claw_fragment_common_setting_select,container,false);
        return rootView;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.set_select_both) {
            setSelectBothSelected.setVisibility(View.VISIBLE);
            setSelectOnlyWifiSelected.setVisibility(View.GONE);
            setSelectCloseBothSelected.setVisibility(View.GONE);
            SnackbarHelper.showToast(getActivity(),R.string.claw_open_play_video_setting_both);
            // The value is saved as soon as the row is tapped rather than on leaving, so the
            // choice holds even when no report is sent.
            AppPrefs.getPrefs().putInt("play_video_auto_net",2);
            after = "wifi_mobile";
        }
        else if (v.getId() == R.id.set_select_only_wifi) {
            setSelectBothSelected.setVisibility(View.GONE);
            setSelectOnlyWifiSelected.setVisibility(View.VISIBLE);
            setSelectCloseBothSelected.setVisibility(View.GONE);
            SnackbarHelper.showToast(getActivity(),R.string.claw_close_play_video_setting_only_wifi);
            AppPrefs.getPrefs().putInt("play_video_auto_net",1);
            after = "wifi";
        }
        else if (v.getId() == R.id.set_select_close_both) {
            setSelectBothSelected.setVisibility(View.GONE);
            setSelectOnlyWifiSelected.setVisibility(View.GONE);
            setSelectCloseBothSelected.setVisibility(View.VISIBLE);
            SnackbarHelper.showToast(getActivity(),R.string.claw_open_play_video_setting_close);
            AppPrefs.getPrefs().putInt("play_video_auto_net",0);
            after = "off";
        }
    }
}
