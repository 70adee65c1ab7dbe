/*
 * Binds a ListPresenter to a pull-to-refresh layout and a recycler view with a load-more footer.
 * The constructor installs the adapter and wires both user actions back to the presenter: pulling
 * down calls reload() and the footer calls loadMore(). The presenter then reports changes through
 * the ListView callbacks. Each callback first clears leftover loading and empty states through
 * resetViews. It then picks one of three displays: the full-page empty view, the footer's end
 * text, or its loading state. EmptyViewRenderer draws the empty, end and network-error screens,
 * and setEmptyRenderer can swap it for a subclass.
 */
package com.obtara.module.core.component.architecture.paging;

import android.view.View;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.core.R;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class DefaultListView<T> implements ListView, com.cjj.loadmore.e_2 {
    protected final CbRefreshLayout refreshLayout;
    protected final RecyclerViewWithFooter recyclerView;
    protected final BaseRecyclerAdapter<T> adapter;
    private final View emptyView;
    private final ListPresenter<T> presenter;

    /**
     * A null argument is ignored and the current renderer stays. The new renderer receives this
     * view's presenter so that its retry click can call reload().
     */
    public void setEmptyRenderer(EmptyViewRenderer<T> emptyRenderer) {
        if (emptyRenderer != null) {
            this.emptyRenderer = emptyRenderer;
            this.emptyRenderer.presenter = this.presenter;
        }
    }

    /**
     * Field initializers run before the constructor body, so the default renderer already exists
     * when the constructor assigns its presenter.
     */
    private EmptyViewRenderer<T> emptyRenderer = new EmptyViewRenderer<T>();

    /**
     * Use {@code DefaultListView} to help bind the {@code ListPresenter} to a view.
     *
     * @param refreshLayout   refreshLayout
     * @param recyclerView    a recyclerView with footer
     * @param emptyView       it can be null
     * @param adapter         adapter
     * @param presenter       presenter
     */
    public DefaultListView(CbRefreshLayout refreshLayout,
                           RecyclerViewWithFooter recyclerView,
                           View emptyView, BaseRecyclerAdapter<T> adapter,
                           ListPresenter<T> presenter) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.presenter = presenter;
        // Without this assignment, the null check in showNetworkError would make the retry click
        // do nothing.
        this.emptyRenderer.presenter = this.presenter;

        recyclerView.setAdapter(this.adapter);
        bindRefresh(refreshLayout, presenter);
        recyclerView.setOnLoadMoreListener(this);
    }

    /**
     * Every update path calls this first, so a refresh spinner, loading view or empty view from
     * the previous state never stays on screen.
     */
    private void resetViews() {
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadingMore(false);
        refreshLayout.hideEmptyView();
        refreshLayout.hideLoadingView();

        // Keeps the layout's current refresh-enabled flag and passes false for the second flag, as
        // bindRefresh does.
        refreshLayout.setRefreshLoadMoreEnabled(refreshLayout.isRefreshEnabled(), false);
    }

    @Override
    public void clearAdapter() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    /**
     * You can override this class by creating a subClass to customer when {@code EmptyState} occurred.
     */
    public static class EmptyViewRenderer<T> {

        private ListPresenter<T> presenter;

        public EmptyViewRenderer() {
        }

        public void showEnd(ListPresenter<T> presenter, RecyclerViewWithFooter rv) {
            // An empty list gets an empty end string, so no end message appears under an empty
            // page. With one or more items, the footer shows the no-more-data text.
            int visibility = presenter.getCount() <= 0 ? View.GONE : View.VISIBLE;
            rv.setEnd(visibility == View.GONE ? "" : "没有更多数据了");
        }

        public void showEmpty(CbRefreshLayout refreshLayout1) {
            refreshLayout1.setEmptyText("没有数据");
            refreshLayout1.showEmptyView();
            // A plain empty state has nothing to retry, so the retry button is hidden;
            // showNetworkError makes it visible instead.
            refreshLayout1.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
        }

        public void showNetworkError(CbRefreshLayout refreshLayout1) {
            refreshLayout1.setEmptyImageAndText(R.drawable.emptypage_icon, ResourceUtils.getString(R.string.retry_after_check_network));
            refreshLayout1.showEmptyView();
            refreshLayout1.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.VISIBLE);
            // The click listener is set on the whole empty view, so tapping anywhere on the error
            // page reloads.
            refreshLayout1.getEmptyView().setOnClickListener(view -> {
                if (presenter != null) {
                    presenter.reload();
                }
            });
        }
    }

    /**
     * Setup refreshLayout and it's listener.Override it to customize logic.
     *
     * @param refreshLayout cusRefreshLayout
     * @param presenter     presenter
     */
    protected void bindRefresh(CbRefreshLayout refreshLayout, final ListPresenter<T> presenter) {

        refreshLayout.setRefreshLoadMoreEnabled(true, false);
        refreshLayout.setOnPullRefreshListener(new CbRefreshLayout.PullRefreshListener() {
            @Override
            public void onPullStateChanged(boolean currentState) {

            }

            @Override
            public void onPullDistanceChanged(int distance) {

            }

            @Override
            public void onRefresh() {
                presenter.reload();
            }
        });
    }

    @Override
    public void onDataReset(boolean hasMoreData) {
        updateState(hasMoreData);
        //overall update
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(boolean hasMoreData, int listPosition) {
        updateState(hasMoreData);
        adapter.notifyItemRemoved(listPosition);
    }

    @Override
    public void onItemsInserted(boolean hasMoreData, int positionStart, int itemCount) {
        // Notifies before updateState reads adapter.isEmpty(). For example, with 20 items and a
        // new page of 20, the range covers positions 20 to 39. An empty page gives a count of 0.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
        updateState(hasMoreData);
    }


    // Load-more callback from the footer
    @Override
    public void b() {
        presenter.loadMore();
    }

    /**
     * The empty-view check and the footer choice are separate, so an empty adapter can show the
     * empty view and an end or loading footer together.
     */
    public void updateState(boolean hasMoreData) {
        resetViews();
        if (adapter.isEmpty()) {
            emptyRenderer.showEmpty(refreshLayout);
        }
        if (!hasMoreData) {
            emptyRenderer.showEnd(presenter, recyclerView);
        } else {
            // A true value puts the footer into its loading state.
            recyclerView.setLoading();
        }
    }

    @Override
    public void showError() {
        resetViews();

        // With no items, the whole page shows the network-error screen with retry. Otherwise the
        // items stay visible and only the footer shows the error text.
        if (adapter.isEmpty()) {
            emptyRenderer.showNetworkError(refreshLayout);
        } else {
            recyclerView.setPullToLoad(ResourceUtils.getString(R.string.net_error));
        }
    }
}
