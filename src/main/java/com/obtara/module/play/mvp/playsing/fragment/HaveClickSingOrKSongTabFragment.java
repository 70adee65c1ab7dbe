/*
 * Hosts a title bar and a tab strip over a ViewPager that lists the current user's play-sing and
 * K-song records. showTabFragment packs a starting tab and an optional tag into the arguments and
 * opens the fragment through CommonFragmentActivity; initView binds the views, sets the title,
 * then builds the pager. The user ID comes from the login service looked up through ARouter and
 * reaches each page in one shared Bundle. The tag decides whether one or both pages appear.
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

public class HaveClickSingOrKSongTabFragment extends BaseFragment {

    private TabLayout mHaveClickTabLayout;
    private ViewPager mHaveClickViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private PagerInfo<Class<? extends Fragment>> mPlaySingFragmentInfo;
    private PagerInfo<Class<? extends Fragment>> mPlayKSongFragmentInfo;
    /**
     * Argument keys read by initAdapter: TAB_POS is the page index to open and TAB_TAG picks which
     * pages exist.
     */
    public static final String TAB_POS = "tab_pos";
    public static final String TAB_TAG = "tab_tag";
    private String mUserId;
    private MyTitleBar mTitleBar;

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
    }

    public HaveClickSingOrKSongTabFragment() {
    }

    private void initAdapter() {
        int tabPos = 0;
        String tag = null;
        if (getArguments() != null) {
            tabPos = getArguments().getInt(TAB_POS, 0);
            tag = getArguments().getString(TAB_TAG);
        }

        // The service is looked up by its ARouter path, and its user ID is read each time the
        // pager is built.
        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        mUserId = service.getUserId();
        Bundle bundle = new Bundle();
        // The same Bundle goes to both PagerInfo entries, so both pages receive the same
        // key_user_id.
        bundle.putString("key_user_id", mUserId);

        mPlaySingFragmentInfo = new PagerInfo<Class<? extends Fragment>>(PlaySingListRecordFragment.class, ResourceUtils.getString(R.string.play_play_sing), bundle);
        mPlayKSongFragmentInfo = new PagerInfo<Class<? extends Fragment>>(PlaySingListRecordKSongFragment.class, ResourceUtils.getString(R.string.play_k_song), bundle);
        // Example: tag "弹唱" gives only the play-sing page, "K歌" only the K-song page, and null or
        // any other value gives both, play-sing first.
        if ("弹唱".equals(tag)) {
            mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mPlaySingFragmentInfo);
        } else if ("K歌".equals(tag)) {
            mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mPlayKSongFragmentInfo);
        } else {
            mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mPlaySingFragmentInfo, mPlayKSongFragmentInfo);
        }
        mHaveClickViewPager.setAdapter(mPagerAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created
        // while switching.
        mHaveClickViewPager.setOffscreenPageLimit(1);
        mHaveClickTabLayout.setupWithViewPager(mHaveClickViewPager);
        // Example: with no tag and tabPos 1 the screen opens on the K-song page, the second one in
        // the adapter.
        mHaveClickViewPager.setCurrentItem(tabPos);
    }

    private void initTitleBar() {
        mTitleBar.setLeftDrawable(R.drawable.play_icon_back_black);
        mTitleBar.setTitleText("已点");
    }

    public static void showTabFragment(Context context, int tabPos, String tag) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POS, tabPos);
        bundle.putString(TAB_TAG, tag);
        CommonFragmentActivity.show(context, HaveClickSingOrKSongTabFragment.class.getName(), bundle);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_fragment_hava_click_tab, container, false);
        mHaveClickTabLayout = (TabLayout) rootView.findViewById(R.id.hava_click_tablayout);
        mHaveClickViewPager = (ViewPager) rootView.findViewById(R.id.hava_click_viewpager);
        mTitleBar = rootView.findViewById(R.id.title_bar);
        // Views must be bound before initAdapter, which sets the adapter on the pager and links
        // the tab strip to it.
        initTitleBar();
        initAdapter();
        return rootView;
    }
}
