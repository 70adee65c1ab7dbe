/*
 * Shows one tab of song search results in a paged list. The presenter and adapter are created
 * lazily and cached in this fragment's ObjectProvider, so each getter returns the same instance,
 * and the adapter gets the presenter and the result type. The type defaults to
 * SearchResultConstants.keywordCache and picks the page node and the labels a SearchSongReporter
 * uses. That reporter logs the visible songs whenever scrolling stops and once 1000 ms after the
 * list is set up. reload passes a new keyword and type to the presenter, fetches again and reports
 * a page show.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.searchbar.SearchKeywordHolder;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.PlaySingSearchResultAdapter;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.PlaySingSearchResultLoader;
import com.obtara.module.play.mvp.playsing.mainboard.search.result.SearchResultConstants;
import com.obtara.module.play.mvp.playsing.util.SearchSongReporter;

import java.util.HashMap;

import rx.functions.Func0;

public class PlaySingSearchListFragment extends BasePageListFragment {

    /**
     * Argument key read in onAttach; a value above 0 selects the song-list click-source label.
     */
    public static final String ARGUMENT_SONG_LIST_ID = "argument_song_list_id";
    /**
     * Result type. It is null when the fragment is made through the no-arg constructor, which the
     * framework uses when it recreates a fragment; then the keywordCache default applies.
     */
    private String type;
    private SearchSongReporter songSensorUtils;

    public PlaySingSearchListFragment() {
    }

    public PlaySingSearchListFragment(String type) {
        this.type = type;
    }


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onPageSelected(boolean isVisibleToUser) {
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View statusView) {
        PagingView listView = super.getDefaultListView(refreshLayout, recyclerView, statusView);

        refreshLayout.setPullEnabled(false, true);

        // When scrolling comes to rest, the reporter gets the list view and every loaded item.
        // This relies on onCreate having already set songSensorUtils.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        songSensorUtils.reportBrowseSongs(recyclerView, getPresenter().getItems());
                        break;
                }
            }
        });

        // 延迟上报一次当前可见的歌曲
        recyclerView.postDelayed(() -> {
            // Reports what is visible 1000 ms after setup, which covers the first screen before
            // any scroll.
            songSensorUtils.reportBrowseSongs(recyclerView, getPresenter().getItems());
        }, 1000);

        return listView;
    }


    @Override
    protected PlaySingSearchResultAdapter getAdapter() {
        // getOrCreate under the key "adapter" builds the adapter on the first call only. Later
        // calls return the cached adapter, so a type set afterwards does not reach it.
        return ObjectProvider.of(this)
                .getOrCreate("adapter", new Func0<PlaySingSearchResultAdapter>() {
                    @Override
                    public PlaySingSearchResultAdapter call() {
                        // Same fallback as in onCreate, so whichever runs first sets an empty type
                        // to keywordCache.
                        if (TextUtils.isEmpty(type)) {
                            type = SearchResultConstants.keywordCache;
                        }
                        return new PlaySingSearchResultAdapter(getPresenter(), type);
                    }
                });
    }

    @NonNull
    @Override
    protected PlaySingSearchResultLoader getPresenter() {
        // The presenter is cached under "presenter", so getAdapter, the scroll listeners and
        // reload all share one instance.
        return ObjectProvider.of(this).getOrCreate("presenter", PlaySingSearchResultLoader::new);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so that the scroll listener and the delayed report find it.
        songSensorUtils = new SearchSongReporter();

        if (TextUtils.isEmpty(type)) {
            type = SearchResultConstants.keywordCache;
        }

        if (!TextUtils.isEmpty(type)) {
            // Only the two listed types set a page node and reporter labels, taking the keyword
            // and match source from SearchKeywordHolder at creation time. Any other type leaves
            // them unset.
            switch (type) {
                case "弹唱片段":
                    setPageNode(new PageNode("弹唱片段tab"));
                    songSensorUtils.setPname("搜索框_搜索结果_弹唱片段tab");
                    songSensorUtils.setClickSource("创作首页");
                    songSensorUtils.setKeywords(SearchKeywordHolder.getInstance().getSearchKeyword());
                    songSensorUtils.setSearchSource(SearchKeywordHolder.getInstance().getMatchKeyword());
                    break;
                case "K歌片段":
                    setPageNode(new PageNode("k歌片段tab"));
                    songSensorUtils.setPname("搜索框_搜索结果_k歌片段tab");
                    songSensorUtils.setClickSource("创作首页");
                    songSensorUtils.setKeywords(SearchKeywordHolder.getInstance().getSearchKeyword());
                    songSensorUtils.setSearchSource(SearchKeywordHolder.getInstance().getMatchKeyword());
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments read as 0. An id of 12 stores the "唱单" label on the host activity, and
        // no id stores "热门歌曲". The cast requires the context to be an Activity.
        if (BundleUtils.getInt(getArguments(), ARGUMENT_SONG_LIST_ID, 0) > 0) {
            ObjectProvider.of((Activity) context).put(PlaySingListViewHolder.LIVE_DATA_SONG_STATS_CLKSRC, "点歌台_弹唱tab_唱单");
        } else {
            ObjectProvider.of((Activity) context).put(PlaySingListViewHolder.LIVE_DATA_SONG_STATS_CLKSRC, "点歌台_弹唱tab_热门歌曲");
        }
    }

    /**
     * 更新数据
     */
    public void reload(String keyword, String type) {
        // The type parameter hides the field, so the presenter gets the new type while the field
        // keeps the one chosen at creation. The loading view appears before the reload starts.
        getPresenter().setSearchType(type);
        getPresenter().setKeyword(keyword);
        showLoadingView();
        getPresenter().reload();

        // The show report carries this fragment's extra page params plus the keyword.
        HashMap dta = MapUtil.toMultiUniversalMap(PageNames.collectExtraParams((PageNodeOwner) this),
                MapUtil.KV.of("keywords", keyword)
        );
        ActionNodeReport.reportShow(PageNames.getFragmentPagePath((Fragment) this), dta);
    }
}
