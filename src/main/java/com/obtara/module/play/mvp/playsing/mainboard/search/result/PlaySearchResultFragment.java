/*
 * Shows paged search results for a keyword and reports a page show once the first data for each
 * search arrives. onSearch sets the keyword on the loader and reloads, then registers a one-shot
 * adapter observer that reports whether the results are empty and turns on page-node show
 * reporting. hide resets the loader and turns that reporting off again. The adapter and loader are
 * obtained through ObjectProvider.getOrCreate under the keys "adapter" and "presenter".
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.searchbar.state.impl.BaseSearchPageListFragment;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.play.R;

import java.util.HashMap;

public class PlaySearchResultFragment extends BaseSearchPageListFragment {

    /**
     * Stays false until the first data change after a search, so isReportPageNodeShow suppresses
     * page-node reports before any results exist.
     */
    private boolean mShouldReportPageShow = false;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View view) {
        return super.getDefaultListView(refreshLayout, recyclerView, view);
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout pagingRefreshLayout) {
                pagingRefreshLayout.setEmptyImageAndText(R.drawable.ic_song_empty, "sorry，曲库正在努力上新中~");
                pagingRefreshLayout.showEmptyView();
            }
        };
    }

    @Override
    public void hide() {
        // Resetting the loader and clearing the flag means the next search starts empty and must
        // report its show again.
        getPresenter().reset();
        mShouldReportPageShow = false;
        super.hide();
    }

    @Override
    protected boolean isReportPageNodeShow() {
        return mShouldReportPageShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode("搜索结果"));
    }

    @Override
    public void onSearch(String keyword) {
        showLoadingView();
        getPresenter().setKeyword(keyword);
        getPresenter().reload();

        // only report action on search data callback
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The observer removes itself first, so only the first onChanged after this search
                // reports; later pages or refreshes don't.
                getAdapter().unregisterAdapterDataObserver(this);
                // contenttype is 0 when the list is empty and 1 otherwise; the same value is
                // stored on the page node for later page reports.
                HashMap<String, Object> params = MapUtil.toMultiUniversalMap(PageNames.collectExtraParams(PlaySearchResultFragment.this),
                        MapUtil.KV.of("contenttype", isEmpty() ? 0 : 1));
                getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", isEmpty() ? 0 : 1));
                ActionNodeReport.reportShow(PageNames.getFragmentPagePath(PlaySearchResultFragment.this), params);
                mShouldReportPageShow = true;
            }
        });
    }

    @Override
    protected PlaySearchResultAdapter getAdapter() {
        // The adapter takes the loader as its paging presenter, so both must come from this
        // fragment's ObjectProvider.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new PlaySearchResultAdapter(getPresenter()));
    }

    @NonNull
    @Override
    protected PlaySingSearchResultLoader getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", PlaySingSearchResultLoader::new);
    }
}
