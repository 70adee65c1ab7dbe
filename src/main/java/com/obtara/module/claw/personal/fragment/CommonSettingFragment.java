/*
 * Builds the general settings screen, which has an earphone switch and a row for the video
 * auto-play network setting. The earphone switch appears only when ARouter finds a PlayService
 * that reports it is recording, and its state is stored under the preference
 * "is_opensl_earphone_open". Tapping the auto-play row opens CommonSettingSelectFragment, which
 * writes "play_video_auto_net". onResume reads that value back each time the screen returns, so
 * the row text follows the choice made there.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.dialog.AlertDialogFactory;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.UISwitchButton;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.view.InfoLayout;
import com.obtara.module.core.component.components.CommonFragmentActivity;

public class CommonSettingFragment extends BaseFragment implements  CompoundButton.OnCheckedChangeListener ,View.OnClickListener{
    private MyTitleBar  mTitleBar;
    private UISwitchButton mSwitchEarPhone;


    private InfoLayout netSetLayout;
    /**
     * Last auto-play value read in onResume: 2 for mobile and wifi, 1 for wifi only, 0 for off.
     */
    private int net;
    boolean isMobileNet = false;
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.claw_fragment_common_setting,container,false);
        mTitleBar = (MyTitleBar)rootView.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ColorUtils.getString(R.string.claw_general_setting));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        netSetLayout = (InfoLayout) rootView.findViewById(R.id.net_set_layout);
        netSetLayout.setOnClickListener(this);
        // The service may be absent, and a null result hides the earphone row just as not
        // recording does.
        PlayService playService = (PlayService)ARouter.getInstance().build("/play/service/PlayService").navigation();
        if (playService != null) {
            if (playService.isRecording()) {
                rootView.findViewById(R.id.earPhoneParent).setVisibility(View.VISIBLE);

                // When the preference has never been stored, the switch starts from whether the
                // service is currently playing.
                boolean earPhoneDefInstance = playService.isPlaying();
                boolean initEarPhoneValue = AppPrefs.getPrefs().getBoolean("is_opensl_earphone_open", earPhoneDefInstance);
                mSwitchEarPhone = (UISwitchButton) rootView.findViewById(R.id.switch_ear_phone);
                mSwitchEarPhone.setChecked(initEarPhoneValue);
                // The listener is attached after setChecked, so restoring the saved value neither
                // fires onCheckedChanged nor shows a toast or rewrites the preference.
                mSwitchEarPhone.setOnCheckedChangeListener(this);
            } else {
                rootView.findViewById(R.id.earPhoneParent).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.earPhoneParent).setVisibility(View.GONE);
        }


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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_ear_phone ) {
            if (isChecked) {
                // the warning dialog is shown only the first time the switch is turned on
                boolean containsKey = AppPrefs.getPrefs().contains("is_opensl_earphone_open");
                // The key is written at the end of every change, so if the first change turns the
                // switch off, the key is stored then, and the warning dialog never appears
                // afterwards.
                if (!containsKey) {
                    AlertDialogFactory.show(getActivity(), getString(R.string.claw_earphone_warning_tips));
                } else {
                    SnackbarHelper.showToast(getActivity(), R.string.claw_open_ear_phone);
                }
            } else {
                SnackbarHelper.showToast(getActivity(), R.string.claw_close_ear_phone);
            }
            // Stored after the contains check, so that check sees whether any value existed before
            // this change.
            AppPrefs.getPrefs().putBoolean("is_opensl_earphone_open", isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.net_set_layout) {
            CommonFragmentActivity.show(getContext(), CommonSettingSelectFragment.class.getName());

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // Read on every resume, defaulting to 2, so the text reflects a choice just saved on the
        // select screen. A value other than 0, 1 or 2 leaves the row's previous text in place.
        net = AppPrefs.getPrefs().getInt("play_video_auto_net",2);
        if (net == 2) {
            netSetLayout.setContent("移动网络和wifi环境下");
        }
        else if (net == 1) {

            netSetLayout.setContent("仅wifi环境下");
        }
        else if (net == 0) {
            netSetLayout.setContent("关闭自动播放");
        }
    }
}
