/*
 * Shows the online-room feed as a two-column staggered paging list with pull-to-refresh, backed by
 * a FeedRoomOnlinePresenter and a RoomOnlineAdapter, both looked up through ObjectProvider. The
 * base list fragment drives loading through the presenter. The custom renderer sets the empty,
 * network-error and end-of-list states. Tab reselection and outside refresh requests both scroll
 * to the top and reload, but do nothing while a load is already running.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.utils.ArmsUtils;
import com.stats.DataStats;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.adapter.FellowAdapter;
import com.obtara.module.claw.audiofeed.adapter.RoomOnlineAdapter;
import com.obtara.module.claw.audiofeed.presenter.FeedRoomOnlinePresenter;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

public class RoomOnlineFragment extends BasePageListFragment implements Refreshable {

    /**
     * Captured in getDefaultListView; onPageSelected and onRefreshing scroll it, so they rely on
     * the list view having been built first.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefresh, RecyclerViewWithFooter listView, View emptyView) {
        mRecyclerView = listView;
        // Two columns, set before the base class wraps the list into a PagingView.
        listView.setStaggeredGridLayoutManager(2);
        PagingView pagingView = super.getDefaultListView(swipeRefresh, listView, emptyView);
        // Applied after super has built the paging view around this refresh layout.
        swipeRefresh.setPullEnabled(true, false);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyText("啊哦，作品们可能走丢了");
                // Both empty states reuse the same retry button, so each one sets its text,
                // visibility and listener again; otherwise the button would keep the action of
                // whichever state was shown last.
                final TextView button = (TextView) refreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                button.setText("喵，去唱一首");
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches tab only when hosted by MainActivity; in any other activity the
                        // click does nothing.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity)getActivity()).selectTab(1);
                        }
                    }
                });
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.ic_offline_empty, "啊哦，网络出问题啦\n请前往设置，查看网络连接是否正常");
                final TextView button = (TextView) refreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                button.setVisibility(View.VISIBLE);
                button.setText("刷新试试");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries by reloading through the same presenter the fragment uses for
                        // paging.
                        getPresenter().reload();
                    }
                });
                refreshLayout.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter listView) {
                // With no items the end text is empty, so the footer adds nothing under the empty
                // view; once any item is loaded the end-of-list text is shown.
                if (pagingPresenter.getItemCount() <= 0) {
                    listView.setEnd("");
                } else {
                    listView.setEnd("我也是有底线的~");
                }
            }
        };
    }


    /**
     * Left empty; data is requested through the presenter's reload in the methods below.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set once at creation, so later page-show reporting has a node for this tab.
        setPageNode(new PageNode("在线tab"));
    }

    @Override
    public void onPageSelected(boolean hasPageNode) {
        super.onPageSelected(hasPageNode);
        // Reselecting the tab jumps to the top and reloads, unless a load is in flight; then only
        // the base handling runs.
        if (!getPresenter().isLoading()) {
            mRecyclerView.scrollToPosition(0);
            getPresenter().reload();
        }
    }

    @Override
    public void onRefreshing() {
        // Ignored while a load is running, and when the fragment has no view.
        if (getPresenter().isLoading()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        // Posted to the list's queue so the scroll and header run after pending layout; the view
        // is checked again because the fragment can lose it before the runnable runs.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    mRecyclerView.scrollToPosition(0);
                    final CbRefreshLayout swipeRefresh = getView().findViewById(R.id.swipe_refresh);
                    // Header and refreshing state are set before reload, so the user sees the
                    // refresh header during the request.
                    swipeRefresh.showRefreshHeader();
                    swipeRefresh.setRefreshing(true);
                    getPresenter().reload();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    @Override
    public void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        // Sends the tab-show stat event after the base reporting, on every call.
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_newtab_show");
    }

    @Override
    protected FellowAdapter getAdapter() {
        // Looked up under "adapter" in this fragment's ObjectProvider; the factory builds the
        // adapter with getPresenter(), so asking for the adapter can create the presenter too.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<FellowAdapter>() {
            @Override
            public FellowAdapter call() {
                return new RoomOnlineAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected FeedRoomOnlinePresenter getPresenter() {
        // Looked up under "presenter"; the adapter, the retry button and both reload paths all
        // reach the presenter through this method.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FeedRoomOnlinePresenter>() {
            @Override
            public FeedRoomOnlinePresenter call() {
                return new FeedRoomOnlinePresenter();
            }
        });
    }
}
