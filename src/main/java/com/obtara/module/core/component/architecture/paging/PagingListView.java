/*
 * Connects a presenter to the list widgets. The constructor sets the adapter, routes
 * pull-to-refresh to reload and routes footer load-more to loadMore. The presenter calls back
 * through PagingView. Each result first clears the refreshing, loading and empty indicators. It
 * then shows the empty view, a network error, the end footer or the loading footer, depending on
 * the item count and the ended flag.
 */
package com.obtara.module.core.component.architecture.paging;

import android.view.View;

import com.cjj.loadmore.OnLoadMoreListener;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.R;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class PagingListView<T> implements PagingView, OnLoadMoreListener {

    protected final CbRefreshLayout refreshLayout;
    protected final BaseRecyclerAdapter<T> adapter;
    protected final RecyclerViewWithFooter footer;

    private final PagingPresenter<T> presenter;
    /**
     * BaseListFragment passes its loading view here, and resetLoadingState hides it on the first
     * result or error.
     */
    private final View emptyView;
    private EmptyViewRenderer<T> emptyRender = new EmptyViewRenderer<>();

    public PagingListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View emptyView, BaseRecyclerAdapter<T> adapter, PagingPresenter<T> presenter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.emptyView = emptyView;
        this.footer = listView;
        this.presenter = presenter;
        // Gives the default renderer the presenter so that its retry click can reload.
        this.emptyRender.presenter = presenter;
        footer.setAdapter(adapter);
        setupRefresh(refreshLayout, presenter);
        footer.setOnLoadMoreListener(this);
    }

    @Override
    public void reset() {
        // Called from BaseListFragment.onDestroy before the presenter is detached.
        if (footer != null) {
            footer.setAdapter(null);
        }
    }

    @Override
    public void onDataSetChanged(boolean isEnded) {
        // Indicators are reset before the adapter is notified; onItemRangeInserted does it in the
        // reverse order.
        updateLoadingState(isEnded);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param isEnded 是否最终刷新结果
     */
    @Override
    public void onItemRangeInserted(boolean isEnded, int position, int itemCount) {
        adapter.notifyItemRangeInserted(position, itemCount);
        updateLoadingState(isEnded);
    }

    @Override
    public void onItemRangeChanged(int position, int itemCount) {
        adapter.notifyItemRangeChanged(position, itemCount);
    }

    @Override
    public void onLoadError() {
        resetLoadingState();
        // With no items, the whole list area shows the offline message and a retry button. If
        // items are already shown, only the footer reports the error, so they stay visible.
        if (adapter.isEmpty()) {
            emptyRender.showNetworkError(refreshLayout);
        } else {
            footer.setPullToLoad(ResourceUtils.getString(R.string.net_error));
        }
    }

    @Override
    public void onItemRemoved(boolean isEnded, int position) {
        updateLoadingState(isEnded);
        adapter.notifyItemRemoved(position);
    }

    protected void setupRefresh(CbRefreshLayout refreshLayout, final PagingPresenter<T> loader) {
        // Pull-to-refresh is on and the second flag is off; resetLoadingState keeps the second
        // flag off each time it runs.
        refreshLayout.setPullEnabled(true, false);
        refreshLayout.setOnPullRefreshListener(new CbRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                loader.reload();
            }

            @Override
            public void onRefreshOffset(int offset) {
            }

            @Override
            public void onRefreshReady(boolean ready) {
            }
        });
    }

    public RecyclerViewWithFooter getFooter() {
        return footer;
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    public void updateLoadingState(boolean isEnded) {
        resetLoadingState();
        // The empty state is shown only when the adapter has no items, and the footer is still
        // updated afterwards.
        if (adapter.isEmpty()) {
            emptyRender.showEmptyState(refreshLayout);
        }
        // When isEnded is true, the renderer puts its end text in the footer; otherwise the footer
        // is set back to loading.
        if (isEnded) {
            emptyRender.updateFooter(presenter, footer);
        } else {
            footer.setLoading();
        }
    }

    public void setEmptyRender(EmptyViewRenderer<T> emptyRender) {
        // A null renderer keeps the current one; a new one is given this view's presenter for its
        // retry click.
        if (emptyRender != null) {
            this.emptyRender = emptyRender;
            this.emptyRender.presenter = presenter;
        }
    }

    private void resetLoadingState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadingMore(false);
        refreshLayout.hideEmptyView();
        refreshLayout.hideLoading();
        // Reapplies the current pull-to-refresh setting with the second flag false.
        refreshLayout.setPullEnabled(refreshLayout.isPullRefreshEnabled(), false);
    }

    /**
     * Decides what the empty view and the end footer show; BaseListFragment subclasses can supply
     * their own through getEmptyViewRender.
     */
    public static class EmptyViewRenderer<T> {

        /**
         * Set by PagingListView. It stays null if the renderer is used on its own, and then retry
         * clicks do nothing.
         */
        private PagingPresenter presenter;

        public void showNetworkError(CbRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.setEmptyImageAndText(R.drawable.ic_offline_empty, ResourceUtils.getString(R.string.retry_after_check_network));
            pullToRefreshLayout.showEmptyView();
            pullToRefreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.VISIBLE);
            // The listener is on the whole empty view, not only on the retry button, so a tap
            // anywhere on it reloads.
            pullToRefreshLayout.getEmptyView().setOnClickListener((view -> {
                if (presenter != null) {
                    presenter.reload();
                }
            }));
        }

        public void showEmptyState(CbRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.setEmptyText(ResourceUtils.getString(R.string.list_no_data));
            pullToRefreshLayout.showEmptyView();
            // The retry button is hidden here because showNetworkError may have made it visible
            // earlier.
            pullToRefreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
        }

        public void updateFooter(PagingPresenter<T> presenter, RecyclerViewWithFooter recyclerView) {
            // With no items the no-more tip is not set, because showEmptyState already carries the
            // message.
            if (presenter.getItemCount() <= 0) {
                recyclerView.setEnd("");
            } else {
                recyclerView.setEnd(ResourceUtils.getString(R.string.list_no_more_tips));
            }
        }
    }
}
