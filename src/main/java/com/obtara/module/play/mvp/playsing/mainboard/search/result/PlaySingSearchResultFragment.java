/*
 * Shows search results for a keyword as a two-page tabbed pager under a collapsible header. The
 * pager adapter hands out list fragments from a shared array. The tab listener and onSearch both
 * reload a page from that array with the stored keyword and the module type of its tab. An app-bar
 * offset listener switches the visibility hints of the header child fragment, found by tag, as the
 * bar collapses and expands. A bus subscription on SingerBean shows or hides the header view.
 * onActivityCreated builds the adapter and looks up the views, so onSearch and switchTab need it
 * to have run first.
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
public class PlaySingSearchResultFragment extends BaseSearchPageListFragment implements TabSwitcher{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private SearchBar mSearchBar;
    private View mHeaderView;
    /**
     * Module type sent with every reload. Tab selection switches it between playSing and KSong,
     * and onSearch reuses whatever the last selected tab set.
     */
    private String moduleType = "playSing";
    private HashMap<String, Object> searchParams = new HashMap<>();

    /**
     * Tab titles. Their count sets the page count, and index i names both the tab and the list
     * fragment in fragments[i].
     */
    private String[] titles = new String[]{"弹唱片段", "K歌片段"};
    /**
     * Last keyword given to onSearch. It is null until the first search, and tab changes reload
     * with it as it stands.
     */
    private String searchKeyword;
    /**
     * Both list fragments are built once per instance, and the pager adapter hands out these same
     * objects; when the pager restores saved pages, the entries are replaced with the restored
     * instances, so reload calls reach the pages the pager shows.
     */
    private Fragment[] fragments = new Fragment[]{new PlaySingSearchListFragment(titles[0]), new PlaySingSearchListFragment(titles[1])};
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

    /**
     * Looks up the header child fragment by its tag. FragmentManager returns null when no fragment
     * with that tag has been added.
     */
    private PlaySingSearchResultHeaderFragment getPlaySingGalleryFragment() {
        return (PlaySingSearchResultHeaderFragment) (getChildFragmentManager().findFragmentByTag("play_search_sing_fragment"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below reads views from getView(), so setup stops here when no view was
        // created.
        if (getView() == null) return;
        AppBarLayout appBarLayout = (AppBarLayout) getView().findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // A 15 dp band, converted to pixels once per listener. It is used at both ends of the
            // scroll range, so the header hides near full collapse and shows again only near full
            // expansion.
            private int scrollThreshold = UiUtils.dpToPx(appBarLayout.getContext(), 15.0F);

            private boolean visible = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when expanded down to minus the total scroll range.
                // Example with a 300 px range and a 45 px threshold: offset -260 gives 260 > 255,
                // which hides the header. It shows again only once the offset rises above -45, and
                // between those points the last state holds.
                if (-verticalOffset > totalScrollRange - scrollThreshold) {
                    // Only the first crossing into the collapsed band notifies the header
                    // fragment. Later offsets in the band just keep visible false.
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

        // Each SingerBean posted on the bus toggles the header. A null bean or a negative song
        // count hides it, and any count of zero or more shows it. bindToLifecycle ends the
        // subscription at the matching lifecycle event of this fragment.
        RxBus.getInstance().observeOfType(SingerBean.class).compose(provideLifecycleProvider().bindToLifecycle()).subscribe(new Consumer<SingerBean>() {
            @Override
            public void accept(SingerBean singerBean) throws Exception {
                if (null != singerBean) {
                    if (singerBean.getSongNum() < 0) {
                        mHeaderView.setVisibility(View.GONE);
                    } else {
                        mHeaderView.setVisibility(View.VISIBLE);
                    }

                } else {
                    mHeaderView.setVisibility(View.GONE);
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

    @NonNull
    @Override
    protected PlaySingSearchResultLoader getPresenter() {
        // Fetched by key through ObjectProvider, with a creator used when nothing is stored yet.
        // getAdapter passes this same presenter into its adapter.
        return ObjectProvider.of(this).getOrCreate("presenter", PlaySingSearchResultLoader::new);
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // Built lazily under the key adapter, wrapping the presenter returned above.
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
     * Serves the prebuilt fragments in the array and creates no pages of its own. getCount follows
     * titles, so titles and fragments must stay the same length.
     */
    class SearchResultTabPagerAdapter extends FragmentPagerAdapter {

        public SearchResultTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Besides returning the page, this writes that page's title into the shared
            // SearchResultConstants.keywordCache. onSearch also calls getItem, so every search
            // rewrites the cache for the current page.
            if (position == 0) {
                SearchResultConstants.keywordCache = titles[0];
            } else if (position == 1) {
                SearchResultConstants.keywordCache = titles[1];
            }

            return fragments[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The array slot takes whatever fragment the manager hands back for this position,
            // which may differ from the one getItem supplied.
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

    /**
     * Needs the inflated view. It hides the header until a SingerBean arrives, connects the pager
     * to the tabs, then listens for tab changes.
     */
    private void initTabLayout() {
        mHeaderView = getView().findViewById(R.id.playsing_search_header);
        mHeaderView.setVisibility(View.GONE);

        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);
        pagerAdapter = new SearchResultTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's count and titles, so the adapter must be set on
        // the pager first.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Each case sets moduleType for its tab, caches the tab title and reloads that
                // tab's list with the stored keyword. Positions other than 0 and 1 do nothing.
                switch (position) {
                    case 0:
                        moduleType = "playSing";
                        PlaySingSearchListFragment f1 = (PlaySingSearchListFragment) (fragments[0]);
                        SearchResultConstants.keywordCache = titles[0];
                        f1.reload(searchKeyword, moduleType);
                        break;
                    case 1:
                        moduleType = "KSong";
                        PlaySingSearchListFragment f2 = (PlaySingSearchListFragment) (fragments[1]);
                        SearchResultConstants.keywordCache = titles[1];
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
        // Names this page 搜索结果 in the page-node hierarchy used for reporting.
        setPageNode(new PageNode("搜索结果"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes an open search dialog when a search bar is held. Showing sends the
        // creationtab_show event.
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
        // Sends the same show event as onHiddenChanged, but only when the fragment is not hidden,
        // so a resume behind another fragment is not counted.
        if (!isHidden()) {
            DataStats.onEvent("creationtab_show");
        }
    }

    @Override
    public void onSearch(String keyword) {
        searchKeyword = keyword;
        // getItem on the current page both returns the held fragment and updates keywordCache. The
        // reload uses the keyword just stored and the module type of the last selected tab.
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
        // Only the exact label 热门 selects page 0, and every other label selects page 1. A null
        // label throws at equals.
        int tabPosition = position.equals("热门") ? 0 : 1;
        if (tabLayout != null) {
            // Moves the pager and also selects the matching tab, so a change of selection runs the
            // tab listener's reload.
            viewPager.setCurrentItem(tabPosition);
            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            if (tab != null) {
                tab.select();
            }

        }
    }
}
