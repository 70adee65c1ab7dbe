/*
 * Creation-home fragment with a title bar holding a search box and a "已点" button, above a
 * ViewPager with two list tabs. setupFragmentComponent restores the last click state from shared
 * preferences into UploadStateHolder. onActivityCreated then builds the title bar and the tabs
 * once the view exists. Opening and closing the search dialog is announced by local broadcasts, a
 * DismissSearchEvent from the event bus closes the dialog, and switchTab lets other screens select
 * a tab by name.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.stats.DataStats;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.TabSwitcher;
import com.obtara.common.service.event.model.DismissSearchEvent;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.fragment.HaveClickTabFragment;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingKSongListFragment;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingListCardAndHotFragment;
import com.obtara.module.play.mvp.playsing.mainboard.search.match.PlaySearchMatchFragment;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.PlaySingSearchResultFragment;

import app.upload.state.UploadStateHolder;

import org.simple.eventbus.Subscriber;

public class PlaySingBoardFragment extends BaseFragment implements TabSwitcher {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private SearchBar mSearchBar;
    /**
     * Local broadcast actions sent when the search dialog's view is created and when the dialog is
     * dismissed.
     */
    public static final String PLAY_SEARCH_SHOW_ACTION = "play_search_show_action";
    public static final String PLAY_SEARCH_DISS_ACTION = "play_search_diss_action";

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_board_fragment, container, false);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Restores the saved click state during component setup, before the views are built, so
        // the "已点" button later reads an up-to-date value.
        getLastClick();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an inflated view, neither the title bar nor the tabs are set up, and
        // pagerAdapter stays null, which also turns switchTab into a no-op.
        if (getView() == null) {
            return;
        }

        initTitleBar();

        initTabLayout();

    }


    private void getLastClick() {
        int state;
        // Reads the int "lastClick" from the private "lastClickType" preferences and falls back to
        // 0 when nothing was saved.
        state = getContext().getSharedPreferences("lastClickType", Activity.MODE_PRIVATE).getInt("lastClick", 0);
        UploadStateHolder.getInstance().setState(state);
    }


    private void enterHaveClick(int state) {
        HaveClickTabFragment.showTabFragment(getContext(), state);
    }

    private void initTitleBar() {
        MyTitleBar titleBar = getView().findViewById(R.id.playsing_title_bar);
        titleBar.applyImmersionLayout();
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setDrawableLeftInCenter(false);
        mSearchBar.setHint(getResources().getString(R.string.playsing_search_bar_hint));

        mSearchBar.setSourceBundle(BundleUtils.buildBundle("argument_search_clksrc", "创作首页"));
        // The lambda builds a state machine from new record, match and result fragment instances
        // each time it runs, with the record page set to the play-sing record type.
        mSearchBar.setStateMachine(() -> MachineFactory.createMachine(SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PLAYSING),
                new PlaySearchMatchFragment(), new PlaySingSearchResultFragment()));
        mSearchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogDismiss() {
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent(PLAY_SEARCH_DISS_ACTION));
            }

            @Override
            public void onDialogViewCreated() {
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent(PLAY_SEARCH_SHOW_ACTION));
            }
        });

        // The search box is as wide as the screen minus 72dp (24 + 48) for the margins and the
        // right text; for example, a 1080px screen at density 3 gives 1080 - 216 = 864px.
        int maxWidth = (int) (DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dpToPixel(getContext(), 24 + 48));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(maxWidth,
                ResourceUtils.getDimensionPixelSize4(R.dimen.dimen_30_dip));
        // setMargins takes pixels, so the 32 is a raw pixel gap before the right text, not a dp
        // value.
        lp.setMargins(0, 0, 32, 0);
        titleBar.setTitleViewWithParams(mSearchBar, lp);
        titleBar.setRightText("已点");
        titleBar.getRightView().setTypeface(Typeface.DEFAULT);
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so changes made to UploadStateHolder after
                // setup are respected.
                enterHaveClick(UploadStateHolder.getInstance().getState());
                ActionNodeReport.reportClick("创作首页", "已点");
            }
        });
    }


    private void initTabLayout() {
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);
        // The child fragment manager makes the two tab pages belong to this fragment's lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden among other tabs, so the show event is
        // counted only when it is visible.
        if (!isHidden()) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * titles and fragments are parallel arrays: getCount uses the length of titles, so both
         * must keep the same length and order.
         */
        String[] titles = new String[]{
                "弹唱", "K歌",
        };

        /**
         * Each page fragment is created once per adapter, and getItem returns these same instances
         * instead of new ones.
         */
        Fragment[] fragments = new Fragment[]{
                new PlaySingListCardAndHotFragment(),
                new PlaySingKSongListFragment(),
        };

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

    @Override
    public void switchTab(String name) {
        // Called before initTabLayout has run, the method does nothing.
        if (pagerAdapter == null) {
            return;
        }
        // 弹唱 定位到第一个标签，其余定位到 K歌
        int position = name.equals("弹唱") ? 0 : 1;
        // viewPager is assigned together with tabLayout in initTabLayout, so checking tabLayout
        // covers both.
        if (tabLayout != null) {
            viewPager.setCurrentItem(position);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Event-bus handler that closes an open search dialog; it does nothing if the title bar was
     * never built.
     */
    @Subscriber
    public void onEvent(DismissSearchEvent message) {
        if(mSearchBar != null){
            mSearchBar.dismissSearchDialog();
        }
    }
}
