/*
 * Shows the name and certificate number of an authenticated user under a title bar with a back
 * icon. initData creates a presenter bound to this fragment and starts its load. Results reach the
 * screen through updateAuthenticationSuccessInfo, which fills the two text views that initView
 * looked up.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.claw.bean.AuthenticationSuccessInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.presenter.AuthenticationSuccessPresenter;

public class AuthenticationSuccessFragment extends BaseFragment {
    private AuthenticationSuccessPresenter authenticationSuccessPresenter;
    private TextView nameEt;
    private TextView cardIdEt;
    private MyTitleBar mTitleBar;
    private AuthenticationSuccessInfo authenticationSuccessInfo;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        authenticationSuccessPresenter = new AuthenticationSuccessPresenter(this);
        authenticationSuccessPresenter.loadData();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot is required in a fragment, because the fragment attaches
        // the returned view to the container itself.
        View view = inflater.inflate(R.layout.claw_fragment_authentication_success, container, false);
        mTitleBar = view.findViewById(R.id.myTitleBar);
        mTitleBar.setTitleText(ResourceUtils.getString(R.string.claw_authentication_setting));
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);

        nameEt = view.findViewById(R.id.nameEt);
        cardIdEt = view.findViewById(R.id.cardIdEt);

        return view;
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Must run only after initView has assigned nameEt and cardIdEt, or setText fails on null
     * fields; a null argument also throws at getName.
     */
    public void updateAuthenticationSuccessInfo(AuthenticationSuccessInfo authenticationSuccessInfo){
        this.authenticationSuccessInfo = authenticationSuccessInfo;
        nameEt.setText(authenticationSuccessInfo.getName());
        cardIdEt.setText(authenticationSuccessInfo.getCertid());
    }
}
