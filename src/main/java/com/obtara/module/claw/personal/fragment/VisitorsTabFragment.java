/*
 * Shows one user's visitors as a single page in a ViewPager under a title bar. initView inflates
 * the layout and finds the pager and the title bar, then configures the title and builds the
 * adapter. initAdapter resolves the user id and hands it to a VisitorsFragment page through that
 * page's arguments bundle. showVisitorsFragment is the entry point: it hosts this fragment in
 * CommonFragmentActivity and passes the id under "key_user_id". Most remaining view callbacks are
 * empty or defer to the UserBaseView defaults.
 */
package com.obtara.module.claw.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.userinfo.view.UserBaseView;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class VisitorsTabFragment extends BaseFragment implements UserBaseView {

    private ViewPager mVisitorsViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private PagerInfo<Class<? extends Fragment>> mVisitorsFragmentInfo;
    private List<PagerInfo<Class<? extends Fragment>>> mPagerInfoList = new ArrayList<>();

    /**
     * Filled in one of two ways: initAdapter copies the "key_user_id" argument, or, when that is
     * empty, router injection fills it from the "userid" argument.
     */
    @Autowired(name = "userid")
    String mUserId;
    private MyTitleBar mTitleBar;

    /**
     * Must run after mVisitorsViewPager has been assigned, because the adapter is set on it at the
     * end.
     */
    private void initAdapter() {
        // With no arguments bundle, mUserId keeps whatever value it already held, which is null on
        // first creation, and the page receives that value.
        if (getArguments() != null) {
            mUserId = getArguments().getString("key_user_id");
            // Covers launches that came through a router path, which carry "userid" instead of
            // "key_user_id".
            if (TextUtils.isEmpty(mUserId)) {
                ARouter.getInstance().inject(this);
            }
        }

        // The child page reads the id under "key_user_id", the same key that showVisitorsFragment
        // uses.
        Bundle visitorsBundle = new Bundle();
        visitorsBundle.putString("key_user_id", mUserId);
        mVisitorsFragmentInfo = new PagerInfo<>(VisitorsFragment.class, ResourceUtils.getString(R.string.claw_look), visitorsBundle);
        mPagerInfoList.add(mVisitorsFragmentInfo);

        // Uses the child fragment manager, so the page fragment lives inside this fragment's
        // lifecycle.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mVisitorsFragmentInfo);
        mVisitorsViewPager.setAdapter(mPagerAdapter);
    }

    private void initTitleBar() {
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);
        mTitleBar.setTitleText(ResourceUtils.getString(R.string.claw_look_who));
    }

    /**
     * Launching through this method puts the id where initAdapter looks first, so no router
     * injection is needed.
     */
    public static void showVisitorsFragment(Context context, String userId) {
        Bundle params = new Bundle();
        params.putString("key_user_id", userId);
        CommonFragmentActivity.show(context, VisitorsTabFragment.class.getName(), params);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.claw_fragment_visitors_tab, container, false);
        mVisitorsViewPager = rootView.findViewById(R.id.visitors_viewpager);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        // initTitleBar and initAdapter both depend on the views found above, so they must come
        // after the findViewById calls.
        initTitleBar();
        initAdapter();
        return rootView;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        UserBaseView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        UserBaseView.super.killMyself();
    }

    @Override
    public void showLoading() {
        UserBaseView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        UserBaseView.super.hideLoading();
    }

    public void setTabLayout() {
    }

    public void setTitleView() {
    }
}
