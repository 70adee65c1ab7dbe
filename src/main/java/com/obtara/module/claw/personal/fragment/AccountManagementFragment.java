/*
 * Shows the account settings screen. The inflated layout gets a title bar with a back arrow and
 * two read-only rows, filled from the AccountInfoHelper singleton with the phone number and the
 * user id. A third row, for deleting the account, opens an in-app browser route on a fixed page.
 * All of this is wired once in initView. The other lifecycle hooks add nothing, apart from setData
 * looking up a login service.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.RouteNavigator;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.data.user.AccountInfoHelper;
import com.obtara.module.claw.personal.view.InfoLayout;

/**
 * 账号管理
 */
public class AccountManagementFragment extends BaseFragment{
    /**
     * Rows of the inflated layout, looked up in initView; they stay null until that runs.
     */
    private InfoLayout mLayoutId;
    private InfoLayout mLayoutPhone;
    private InfoLayout mLayoutDeleteAccount;
    private MyTitleBar mTitleBar;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.claw_fragment_account_management,container,false);
        mTitleBar = (MyTitleBar)view.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ColorUtils.getString(R.string.claw_account_setting));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mLayoutPhone = (InfoLayout)view.findViewById(R.id.layout_phone_num);
        mLayoutId  =  (InfoLayout)view.findViewById(R.id.layout_id);
        mLayoutDeleteAccount  = (InfoLayout)view.findViewById(R.id.layout_delete_account);
        // The phone and id rows only display values, so their arrows are hidden; only the delete
        // row reacts to taps.
        mLayoutPhone.setArrowVisible(View.GONE);
        mLayoutId.setArrowVisible(View.GONE);
        // Both values are read once, when the view is built, so a later change to the account info
        // appears only after the view is created again.
        mLayoutPhone.setContent(AccountInfoHelper.getInstance().getPhoneNum());
        mLayoutId.setContent(AccountInfoHelper.getInstance().getUserId());
        mLayoutDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The browser route takes the page to load under the "url" key.
                bundle.putString("url","https://maozhua.obtara.com/app/unsubscribe");
                // Navigation uses the application-wide context from ArmsUtils rather than the
                // hosting activity.
                RouteNavigator.navigate(ArmsUtils.getContext(),"/webview/Browser",bundle);
            }
        });

        return view;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {
        // ARouter looks the service up by its registered path, and the result is cast to
        // LoginService.
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }
}
