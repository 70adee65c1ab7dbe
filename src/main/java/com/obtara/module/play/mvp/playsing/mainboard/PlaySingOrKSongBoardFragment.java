/*
 * Hosts the song-picking board: a title bar holding a search bar and an "已点" button, above a tab
 * strip and pager showing one or two song-list pages. Everything hangs on tab_tag, which the
 * hosting activity must set before onActivityCreated: "弹唱" or "K歌" gives a single matching page,
 * and any other value gives both pages. The same value picks the search-record type and is passed
 * on to the search result page. The "已点" button opens the picked-songs screen using a state that
 * setupFragmentComponent loads from SharedPreferences into the shared UploadStateHolder. Opening
 * or closing the search dialog sends the show or dismiss action as a local broadcast.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.stats.DataStats;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.TabSwitcher;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.fragment.HaveClickSingOrKSongTabFragment;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingKSongListFragment;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingListCardAndHotFragment;
import com.obtara.module.play.mvp.playsing.mainboard.search.match.PlaySearchMatchFragment;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.PlaySingSearchResultSingOrKSongFragment;

import app.upload.state.UploadStateHolder;

/**
 * <p>描述：点歌台 弹唱，k歌tab folder fragment</p>
 */
public class PlaySingOrKSongBoardFragment extends BaseFragment implements TabSwitcher {

 /**
  * Exact matching is used: "弹唱" and "K歌" each select one page, and anything else selects both. It
  * is dereferenced with equals, so it must be non-null before initTitleBar and initTabLayout run.
  */
 public String tab_tag;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel arrays: index i of one belongs to index i of the other,
     * and the adapter counts pages by the length of titles.
     */
    private String[] titles;
    private Fragment []fragments;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * The type passed in is the value held by UploadStateHolder at click time, not a field of this
     * fragment.
     */
    private void enterHaveClick(int type, String tab_tag) {
        HaveClickSingOrKSongTabFragment.showTabFragment(getContext(), type, tab_tag);

    }

    /**
     * Reads the int "lastClick" from the private "lastClickType" preferences, which gives 0 when
     * the key is absent. It stores the value in the UploadStateHolder singleton, where the "已点"
     * click later reads it.
     */
    private void getLastClick() {
        SharedPreferences lastClickType = getContext().getSharedPreferences("lastClickType", Context.MODE_PRIVATE);
        int lastClick = lastClickType.getInt("lastClick", 0);

        UploadStateHolder.getInstance().setState(lastClick);

    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.playsing_board_fragment, container, false);
    }

    @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both init methods call getView().findViewById, so they are skipped when the fragment has
        // no view.
        if (getView() == null) {
            return;
        }
        initTitleBar();
        initTabLayout();
    }

    /**
     * For example, tab_tag "K歌" gives titles {"K歌"} and one page at index 0, while "" gives {"弹唱",
     * "K歌"} with 弹唱 at 0 and K歌 at 1.
     */
    private void initTabLayout() {
        if(tab_tag.equals("弹唱")){
            titles = new String[]{"弹唱"};
            fragments = new Fragment[]{new PlaySingListCardAndHotFragment()};
        }else if(tab_tag.equals("K歌")){
             titles = new String[]{"K歌"};
            fragments = new Fragment[]{new PlaySingKSongListFragment()};
        }else{
            titles = new String[]{"弹唱", "K歌"};
            fragments = new Fragment[]{new PlaySingListCardAndHotFragment(), new PlaySingKSongListFragment()};
        }
        tabLayout =(TabLayout) getView().findViewById(R.id.tab_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        // The child fragment manager nests the pages under this fragment, so their lifecycle
        // follows it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's page titles, and selecting a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The show event is only counted when the fragment is visible at resume time.
        if (!isHidden()) {
            DataStats.onEvent("creationtab_show");

        }
    }

    private void initTitleBar() {

        MyTitleBar titleBar =  getView().findViewById(R.id.playsing_title_bar);

        titleBar.applyDefaults();

        final SearchBar searchBar = new SearchBar(getActivity());
        // A reference is kept in mSearchBar; nothing else in this class reads it.
        this.mSearchBar = searchBar;
        searchBar.setDrawableLeftInCenter(false);
        searchBar.setHint(getResources().getString(R.string.playsing_search_bar_hint));
        searchBar.setSourceBundle(BundleUtils.buildBundle("argument_search_clksrc", "创作首页"));
        PlaySingSearchResultSingOrKSongFragment playSingSearchResultFragment = new PlaySingSearchResultSingOrKSongFragment();
        // The result page receives the same tab_tag as this board.
        playSingSearchResultFragment.setTab_tag(tab_tag);
        // Only "K歌" uses the KSONG record type; "弹唱" and every other value share the PLAYSING
        // history. The lambda supplies the search bar with a record page, a match page and the
        // result page created above.
        if(tab_tag.equals("弹唱")){
            // 搜索页面
            searchBar.setStateMachine(() -> MachineFactory.createMachine(
                    SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PLAYSING),
                    new PlaySearchMatchFragment(),
                    playSingSearchResultFragment));

        }else if(tab_tag.equals("K歌")){
            // 搜索页面
            searchBar.setStateMachine(() -> MachineFactory.createMachine(
                    SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.KSONG),
                    new PlaySearchMatchFragment(),
                    playSingSearchResultFragment));
        }else{
            // 搜索页面
            searchBar.setStateMachine(() -> MachineFactory.createMachine(
                    SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PLAYSING),
                    new PlaySearchMatchFragment(),
                    playSingSearchResultFragment));

        }

        // 搜索弹框显示与关闭的监听
        searchBar.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override public void onDialogDismiss() {
                // LocalBroadcastManager delivers these only inside this process, to receivers
                // registered for the action strings.
                Intent intent = new Intent(PLAY_SEARCH_DISS_ACTION);
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
            }

            @Override public void onDialogViewCreated() {
                Intent intent = new Intent(PLAY_SEARCH_SHOW_ACTION);
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
            }
        });

        // The width is the screen width minus 102dp, and the height comes from dimen_30_dip. For
        // example, a 1080px screen at density 3 gives 1080 - 306 = 774px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dpToPixel(getContext(), 102)),
                ResourceUtils.getDimensionPixelSize4(R.dimen.dimen_30_dip));
        // setMargins takes raw pixels, so 16 and 45 are not scaled by density.
        layoutParams.setMargins(16, 0, 45, 0);

        titleBar.setTitleViewWithParams(searchBar, layoutParams);
        titleBar.setRightText("已点");
        titleBar.getRightView().setTypeface(Typeface.DEFAULT);
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read on every click, so it reflects whatever UploadStateHolder
                // holds at that moment.
                int state = UploadStateHolder.getInstance().getState();
                enterHaveClick(state, tab_tag);

                ActionNodeReport.reportClick("创作首页", "已点");

            }
        });

        // The right and left views' params are cast to RelativeLayout.LayoutParams, so their
        // parent in MyTitleBar must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleBar.getRightView().getLayoutParams();
        layoutParams1.rightMargin = UiUtils.dpToPx(3);
        titleBar.getRightView().setLayoutParams(layoutParams1);
        titleBar.setLeftDrawable(R.drawable.play_icon_back_black);
        titleBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleBar.getLeftView().getLayoutParams();
        // The negative margin pulls the back icon 4dp further left.
        layoutParams2.leftMargin = UiUtils.dpToPx(-4);
        titleBar.getLeftView().setLayoutParams(layoutParams2);
    }

    /**
     * This only loads the last-click state; no dependencies are injected here.
     */
    @Override public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        getLastClick();
    }

    @Override public void setData(@Nullable Object data) {

    }

    /**
     * Must be called before onActivityCreated; both host activities call it from initData.
     */
    public void setTab_tag(String tab_tag) {
        this.tab_tag = tab_tag;
    }

    /**
     * Action strings for the broadcasts sent when the search dialog view is created and when it is
     * dismissed.
     */
    public static final String PLAY_SEARCH_SHOW_ACTION = "play_search_show_action";

    public static final String PLAY_SEARCH_DISS_ACTION = "play_search_diss_action";

    private SearchBar mSearchBar;

    @Override public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void switchTab(String tabName) {
        // pagerAdapter is only set by initTabLayout, so calls made before that are ignored.
        if (pagerAdapter == null) {
            return;
        }

        // "弹唱" maps to page 0 and any other name maps to 1. getTabAt returns null for an index
        // past the tab count, for example 1 when only one page exists, so select is guarded.
        int index = tabName.equals("弹唱") ? 0 : 1;
        if (tabLayout != null) {
            viewPager.setCurrentItem(index);
            TabLayout.Tab tabLayoutTab = tabLayout.getTabAt(index);
            if (tabLayoutTab != null) {
                tabLayoutTab.select();
            }
        }
    }

    /**
     * getItem returns the prebuilt instances from the array instead of creating new ones, and
     * titles and fragments must have the same length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        Fragment[] fragments;
        String[] titles;

        public TabPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override public Fragment getItem(int position) {
            return fragments[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
