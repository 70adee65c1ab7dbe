/*
 * Shows friend search results for a typed keyword inside the search dialog. It reuses the parent
 * list fragment but has its own pager, empty-state text and click report. The dialog calls
 * setKeyWord for each non-empty debounced input, and that call refreshes the pager. The parent's
 * getAdapter calls getPresenter virtually, so the adapter here is built on FriendListPager. Item
 * clicks still go through the parent's block check and consumer hand-off.
 */
package com.obtara.module.search.fragment;


import android.view.View;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.core.R;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.search.bean.FriendsInfo;

import app.search.FriendListPager;

import rx.functions.Func0;

public class SearchFriendsByKeyFragment extends SearchFriendsFragment {
    @Override
    @NonNull
    protected FriendListPager getPresenter() {
        // This override is stored under the same "presenter" key the parent uses, but with a
        // FriendListPager factory. The parent's adapter, click handler and setKeyWord therefore
        // all work on this pager type.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FriendListPager>() {
            @Override
            public FriendListPager call() {
                return new FriendListPager();
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout ptfLayout, RecyclerViewWithFooter rvView, View emptyView) {
        PagingView pagingView = super.getDefaultListView(ptfLayout, rvView, emptyView);
        // Both pull flags are turned off after the parent builds the view, as in the parent
        // fragment.
        ptfLayout.setPullEnabled(false, false);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout layout) {
                // Unlike the parent renderer, a null layout is ignored here instead of causing a
                // NullPointerException.
                if (layout == null) {
                    return;
                }
                layout.setEmptyImageAndText(R.drawable.play_search_empty, getString(R.string.play_search_key_empty_des));
                layout.showEmptyView();
                // The retry button is hidden, so an empty keyword result shows only the image and
                // the keyword-specific text.
                layout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);

            }
        };
    }

    public void setKeyWord(String keyWord) {
        // The keyword is set before reset and reload, so the reload request already carries the
        // new keyword rather than the previous one.
        getPresenter().setKeyword(keyWord);
        getPresenter().reset();
        getPresenter().reload();
    }

    @Override
    public void report(FriendsInfo friendsInfo) {
        // Overrides the parent report: it uses the fixed result-user label and only the "atuser"
        // id, without the click-source params. getUserInfo must be non-null.
        ActionNodeReport.reportClick(getPname(), "搜索结果用户", MapUtil.toMap("atuser", friendsInfo.getUserInfo().getUserid()));
    }
}
