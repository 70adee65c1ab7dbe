/*
 * Shows a title bar and a tab strip over a ViewPager listing the current user's play-sing and
 * K-song records. showTabFragment stores the starting page index in the arguments and opens the
 * fragment through CommonFragmentActivity; initView binds the views, sets the title, then builds
 * the pager. Both pages are always present, play-sing first, and each gets the user ID from the
 * login service.
 */
package com.obtara.module.play.mvp.playsing.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingListRecordFragment;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingListRecordKSongFragment;

public class HaveClickTabFragment extends BaseFragment {

    private TabLayout mHaveClickTabLayout;
    private ViewPager mHaveClickViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private PagerInfo<Class<? extends Fragment>> mPlaySingFragmentInfo;
    private PagerInfo<Class<? extends Fragment>> mPlayKSongFragmentInfo;
    public static final String TAB_POS = "tab_pos";
    private String mUserId;
    private MyTitleBar mTitleBar;

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
    }

    public HaveClickTabFragment() {
    }

    private void initAdapter() {
        // Defaults to the first page when there are no arguments or no TAB_POS; example: tabPos 1
        // selects the K-song page.
        int tabPos = 0;
        if (getArguments() != null) {
            tabPos = getArguments().getInt(TAB_POS, 0);
        }

        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        // The user ID comes from the login service found by its ARouter path and goes into one
        // Bundle shared by both pages.
        mUserId = service.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", mUserId);

        mPlaySingFragmentInfo = new PagerInfo<Class<? extends Fragment>>(PlaySingListRecordFragment.class, ResourceUtils.getString(R.string.play_play_sing), bundle);
        mPlayKSongFragmentInfo = new PagerInfo<Class<? extends Fragment>>(PlaySingListRecordKSongFragment.class, ResourceUtils.getString(R.string.play_k_song), bundle);
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mPlaySingFragmentInfo, mPlayKSongFragmentInfo);
        mHaveClickViewPager.setAdapter(mPagerAdapter);
        // With two pages, a limit of 1 keeps both created while the user switches.
        mHaveClickViewPager.setOffscreenPageLimit(1);
        mHaveClickTabLayout.setupWithViewPager(mHaveClickViewPager);
        // Comes after setAdapter, since the pager has no pages to select before an adapter is set.
        mHaveClickViewPager.setCurrentItem(tabPos);
    }

    private void initTitleBar() {
        mTitleBar.setLeftDrawable(R.drawable.play_icon_back_black);
        mTitleBar.setTitleText("已点");
    }

    public static void showTabFragment(Context context, int tabPos) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POS, tabPos);
        CommonFragmentActivity.show(context, HaveClickTabFragment.class.getName(), bundle);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_fragment_hava_click_tab, container, false);
        mHaveClickTabLayout = (TabLayout) rootView.findViewById(R.id.hava_click_tablayout);
        mHaveClickViewPager = (ViewPager) rootView.findViewById(R.id.hava_click_viewpager);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        // initAdapter needs the pager and tab strip bound above, so these calls must stay in this
        // order.
        initTitleBar();
        initAdapter();
        return rootView;
    }
}
