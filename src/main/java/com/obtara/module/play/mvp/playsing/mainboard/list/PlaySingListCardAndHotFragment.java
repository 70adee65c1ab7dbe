/*
 * Hosts a collapsible app bar above a tab pager and keeps a gallery child fragment's visibility in
 * step with this fragment. The gallery is looked up by tag in the child fragment manager. It is
 * told it is hidden when the bar nearly collapses, when a search-show broadcast arrives or when
 * this fragment loses its visible hint. It is shown again only while mExpanded holds, and the
 * offset listener, the broadcast receiver and setUserVisibleHint all share that flag. Setup also
 * restores a stored last-click value into UploadStateHolder, and a show event is reported whenever
 * the fragment becomes visible.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.di.component.AppComponent;
import com.stats.DataStats;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.player.proxy.ProxyFactory;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.PlaySingRefreshListener;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingGalleryFragment;

import app.upload.state.UploadStateHolder;

public class PlaySingListCardAndHotFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * True while the app bar counts as expanded. It starts true and only the offset listener
     * changes it.
     */
    private boolean mExpanded = true;


    private void getLastClick() {
        // Reads "lastClick" from the "lastClickType" preferences, defaulting to 0. The song row's
        // sing button writes state 1 into the same holder.
        SharedPreferences cardAndHotFg = getContext().getSharedPreferences("lastClickType", Context.MODE_PRIVATE);
        int lastClick = cardAndHotFg.getInt("lastClick", 0);
        UploadStateHolder.getInstance().setState(lastClick);
    }

    private PlaySingGalleryFragment getPlaySingGalleryFragment() {
        // Looked up on every call, so the result is whichever child fragment currently holds this
        // tag.
        return (PlaySingGalleryFragment) getChildFragmentManager().findFragmentByTag("play_sing_fragment");
    }

    private PlaySingRefreshListener getRefreshListener() {
        return ProxyFactory.createOrDefault(getPlaySingGalleryFragment(), PlaySingRefreshListener.class);
    }

    private BaseDialogFragment.DialogStateChangeListener getDialogStateChangeListener() {
        return ProxyFactory.createOrDefault(getPlaySingGalleryFragment(), BaseDialogFragment.DialogStateChangeListener.class);
    }

    private void initTabLayout() {
        // Requires the inflated view, so it is called from onActivityCreated after the null check
        // there.
        tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from the pager adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_card_and_hot_fragment, container, false);
    }

    @Override
    protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Uses component setup as the hook that restores the stored upload state.
        getLastClick();
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode("创作首页_弹唱tab"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (getView() == null) {
            return;
        }
        final AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // A 15 dp band at each end of the scroll. Example: with a 300 px range and a 45 px
            // threshold, the bar collapses once the offset magnitude passes 255 and re-expands
            // below 45. Between those two values nothing changes, so small moves near the top do
            // not toggle the state.
            private int scrollThreshold = UiUtils.dpToPx(appBarLayout.getContext(), 15);

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset callbacks that arrive after the fragment is detached are ignored.
                if (!isAdded()) return;
                int totalScrollRange = appBarLayout.getTotalScrollRange();  //获取最大滚动范围
                if (-verticalOffset > totalScrollRange - scrollThreshold) { // 接近最大滚动范围
                    // Only the change from expanded to collapsed hides the gallery, so repeated
                    // callbacks while collapsed do not resend it.
                    if (mExpanded) { // 折叠
                        getPlaySingGalleryFragment().setUserVisibleHint(false);
                        getPlaySingGalleryFragment().onHiddenChanged(true);
                    }
                    mExpanded = false;
                } else if (!mExpanded && (-verticalOffset < scrollThreshold)) {
                    // Runs only after a collapse, once the bar has scrolled back within the
                    // threshold of the top.
                    getPlaySingGalleryFragment().setUserVisibleHint(true);
                    getPlaySingGalleryFragment().onHiddenChanged(false);
                    mExpanded = true;
                }
            }
        });
        initTabLayout();

        playBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) {
                    return;
                }
                // A search-show broadcast always hides the gallery. A dismiss broadcast shows it
                // only if this fragment is hinted visible, resumed and expanded.
                if ("play_search_show_action".equals(intent.getAction())) {
                    getPlaySingGalleryFragment().setUserVisibleHint(false);
                    getPlaySingGalleryFragment().onHiddenChanged(true);
                } else if ("play_search_diss_action".equals(intent.getAction()) && !unVisiable() && mExpanded) {
                    getPlaySingGalleryFragment().setUserVisibleHint(true);
                    getPlaySingGalleryFragment().onHiddenChanged(false);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("play_search_show_action");
        intentFilter.addAction("play_search_diss_action");
        // Registered with the local broadcast manager only, and removed in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playBroadcastReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playBroadcastReceiver);
    }

    private BroadcastReceiver playBroadcastReceiver;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When unhidden, the gallery refreshes and a show event is reported. Hiding sends nothing
        // to the gallery here.
        if (!hidden && isAdded()) {
            getPlaySingGalleryFragment().onRefreshing();
        }
        if (!hidden) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the same show event on each resume unless the fragment is hidden.
        if (!isHidden()) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the visible hint to the gallery. Showing also requires an expanded bar, so a
        // collapsed bar keeps the gallery hidden.
        if (!isVisibleToUser && isAdded()) {
            getPlaySingGalleryFragment().onHiddenChanged(true);
        } else if (isVisibleToUser && isAdded() && mExpanded) {
            getPlaySingGalleryFragment().onHiddenChanged(false);
        }
    }

    public boolean unVisiable() {
        // True when the visible hint is off or the fragment is not resumed.
        return !getUserVisibleHint() || !isResumed();
    }

    /**
     * A single tab. Its fragment is created together with the adapter, and FragmentPagerAdapter
     * calls getItem only when the manager does not already hold a fragment for that position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles and fragments are indexed by the same position, and getCount uses the titles
         * length.
         */
        String[] titles = {"弹唱"};
        Fragment[] fragments = {new PlaySingListHotFragment()};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
