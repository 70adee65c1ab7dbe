/*
 * Shows search results like the two-page result fragment, but tab_tag decides which pages exist:
 * one playSing page, one KSong page, or both. initTabLayout builds titles, fragments and the
 * adapter when onActivityCreated runs, so setTab_tag must be called before then, and onSearch or
 * switchTab only after. A SingerBean on the bus shows or hides both the header and the tab strip.
 * An app-bar offset listener tells the header child fragment, found by tag, when the bar nears
 * full collapse or full expansion.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.di.component.AppComponent;
import com.stats.DataStats;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.TabSwitcher;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.play.R;
import com.obtara.module.play.bean.SingerBean;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingSearchListFragment;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 搜索结果
 */
public class PlaySingSearchResultSingOrKSongFragment extends BaseSearchPageListFragment implements TabSwitcher{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private SearchBar mSearchBar;
    private View mHeaderView;
    /**
     * Chooses the pages. 弹唱 gives one playSing page, K歌 gives one KSong page, and any other value
     * gives both. A blank value becomes 弹唱.
     */
    public String tab_tag;
    /**
     * Module type sent with each reload. It starts from tab_tag and then follows the selected page
     * when both pages exist.
     */
    private String moduleType = "playSing";
    private HashMap<String, Object> searchParams = new HashMap<>();

    /**
     * Null until initTabLayout fills it. The adapter's getCount and onSearch both read it.
     */
    private String[] titles;
    private String searchKeyword;
    /**
     * Holds one list fragment per title. The pager adapter keeps it pointing at the fragments the
     * pager actually holds.
     */
    private Fragment[] fragments;
    private boolean mShouldReportPageShow;

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_search_board_fragment, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    private PlaySingSearchResultHeaderFragment getPlaySingGalleryFragment() {
        // Finds the header child fragment by its tag. FragmentManager gives null when none with
        // that tag was added.
        return (PlaySingSearchResultHeaderFragment) (getChildFragmentManager().findFragmentByTag("play_search_sing_fragment"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All later setup reads views from getView(), so nothing is wired when there is no view.
        if (getView() == null) return;
        AppBarLayout appBarLayout = (AppBarLayout) getView().findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // The pixel size of 15 dp, used at both ends of the scroll range to decide when the
            // header counts as hidden or shown.
            private int scrollThreshold = UiUtils.dpToPx(appBarLayout.getContext(), 15.0F);

            private boolean visible = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Example with a 400 px scroll range and a 45 px threshold: offset -360 gives 360
                // > 355, which marks the header hidden. Only an offset above -45 marks it shown
                // again, so mid-range scrolling causes no switching.
                if (-verticalOffset > totalScrollRange - scrollThreshold) {
                    if (visible) {
                        getPlaySingGalleryFragment().setUserVisibleHint(false);
                        getPlaySingGalleryFragment().onHiddenChanged(true);
                    }
                    visible = false;
                } else if (!visible && -verticalOffset < scrollThreshold) {
                    getPlaySingGalleryFragment().setUserVisibleHint(true);
                    getPlaySingGalleryFragment().onHiddenChanged(false);
                    visible = true;
                }
            }
        });
        initTabLayout();

        // A null bean or a negative song count hides both the header and the tab strip. Zero or
        // more shows both. The subscription ends with the lifecycle event that bindToLifecycle
        // matches.
        RxBus.getInstance().observeOfType(SingerBean.class).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(new Consumer<SingerBean>() {
            @Override
            public void accept(SingerBean singerBean) throws Exception {
                if (null != singerBean) {
                    if (singerBean.getSongNum() < 0) {
                        mHeaderView.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        mHeaderView.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    mHeaderView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void setStateMachine(Object stateMachine) {

    }

    @Override
    public void setData(@Nullable Object data) {
    }

    /**
     * Takes effect only before onActivityCreated, since initTabLayout reads tab_tag once to build
     * the pages.
     */
    public void setTab_tag(String tab_tag){
        this.tab_tag = tab_tag;
    }

    @NonNull
    @Override
    protected PlaySingSearchResultLoader getPresenter() {
        // Fetched by key through ObjectProvider, which uses the creator when nothing is stored
        // yet. The adapter below is built around it.
        return ObjectProvider.of(this).getOrCreate("presenter", PlaySingSearchResultLoader::new);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new PlaySearchListResultAdapter(getPresenter()));
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the fragments built in initTabLayout. Unlike the two-page result adapter, getItem
     * here leaves keywordCache untouched.
     */
    class SingOrKSongTabPagerAdapter extends FragmentPagerAdapter {

        public SingOrKSongTabPagerAdapter(FragmentManager fm) {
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

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The slot takes the fragment the manager returns for this position, which can differ
            // from the one getItem supplied.
            fragments[position] = fragment;
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // setupWithViewPager reads these titles to label the tabs.
            return titles[position];
        }
    }

    private void initTabLayout() {
        // A null or blank tab_tag falls back to the single 弹唱 page.
        if(ValidationUtils.isBlank(tab_tag)){
            tab_tag = "弹唱";
        }
        // Example: a tab_tag of K歌 yields titles {K歌片段}, moduleType KSong and a single list page
        // at index 0.
        if(tab_tag.equals("弹唱")){
            moduleType = "playSing";
            titles = new String[]{"弹唱片段"};
            fragments = new Fragment[]{new PlaySingSearchListFragment(titles[0])};
        }else if(tab_tag.equals("K歌")){
            moduleType = "KSong";
            titles = new String[]{"K歌片段"};
            fragments = new Fragment[]{new PlaySingSearchListFragment(titles[0])};
        }else {
            // The two-page case leaves moduleType at playSing until a tab or onSearch changes it.
            titles = new String[]{"弹唱片段", "K歌片段"};
            fragments = new Fragment[]{new PlaySingSearchListFragment(titles[0]), new PlaySingSearchListFragment(titles[1])};
        }
        // The header stays hidden until the first SingerBean event.
        mHeaderView = getView().findViewById(R.id.playsing_search_header);
        mHeaderView.setVisibility(View.GONE);

        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);
        pagerAdapter = new SingOrKSongTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's count and titles, so the adapter must be set
        // first.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    // Selecting a tab sets the module type for that tab and reloads its list
                    // with the current keyword.
                    case 0:
                        // Page 0 belongs to playSing unless the single-page K歌 setup is active.
                        if(!tab_tag.equals("K歌")){
                            moduleType = "playSing";
                            PlaySingSearchListFragment f1 = (PlaySingSearchListFragment) (fragments[0]);
                            f1.reload(searchKeyword, moduleType);
                        }else if(tab_tag.equals("K歌")){
                            moduleType = "KSong";
                            // with a single K歌 tab the only fragment sits at index 0
                            PlaySingSearchListFragment f1 = (PlaySingSearchListFragment) (fragments[0]);
                            f1.reload(searchKeyword, moduleType);
                        }
                        break;
                    // Position 1 exists only in the two-page setup and always means KSong.
                    case 1:
                        moduleType = "KSong";
                        PlaySingSearchListFragment f2 = (PlaySingSearchListFragment) (fragments[1]);
                        f2.reload(searchKeyword, moduleType);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names this page 搜索结果 for page-node reporting.
        setPageNode(new PageNode("搜索结果"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes any open search dialog held by mSearchBar. Becoming visible sends
        // creationtab_show.
        if (hidden && mSearchBar != null) {
            mSearchBar.dismissSearchDialog();
        }
        if (!hidden) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume sends the show event only while the fragment is not hidden.
        if (!isHidden()) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void onSearch(String keyword) {
        searchKeyword = keyword;
        // With one page, moduleType keeps the value initTabLayout set from tab_tag. With two pages
        // it follows the current page, for example page 1 gives KSong.
        if (titles.length > 1) {
            moduleType = viewPager.getCurrentItem() == 0 ? "playSing" : "KSong";
        }
        // getItem returns the fragment held for the current page, so the reload reaches the
        // visible list using the module type of that page.
        if(pagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
            PlaySingSearchListFragment p = (PlaySingSearchListFragment) (pagerAdapter.getItem(viewPager.getCurrentItem()));
            if (p != null) {
                p.reload(searchKeyword, moduleType);
            }
        }
    }

    @Override
    public void switchTab(String position) {
        if(pagerAdapter == null) {
            return;
        }
        // Only 热门 maps to page 0. Any other label asks for page 1, which exists only when both
        // pages are present.
        int tabPosition = position.equals("热门") ? 0 : 1;
        if (tabLayout != null) {
            viewPager.setCurrentItem(tabPosition);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }

        }
    }
}
