/*
 * Shows a paged online feed on a main-screen tab, on top of BaseWorkInfoAutoPlayFragment, with a
 * FeedOnlinePresenter and an OnlineAdapter. Both are looked up through ObjectProvider under fixed
 * keys, and the adapter factory asks getPresenter for its presenter. Selecting the tab or calling
 * onRefreshing scrolls to the top and reloads, but only while no load is running. Custom renderers
 * handle the empty and offline states, and each page show logs a stats event.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.utils.ArmsUtils;
import com.stats.DataStats;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.adapter.FellowAdapter;
import com.obtara.module.claw.audiofeed.adapter.OnlineAdapter;
import com.obtara.module.claw.audiofeed.presenter.FeedOnlinePresenter;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

/**
 * 在线tab
 */

public class OnlineFragment extends BaseWorkInfoAutoPlayFragment implements Refreshable {

    @Override
    public String getClksrc() {
        // The click-source tag is whatever page path PageNames derives for this fragment.
        return PageNames.getFragmentPagePath(this);
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(final CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyText("啊哦，作品们可能走丢了");
                final TextView view = cbRefreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                view.setText("喵，去唱一首");
                view.setVisibility(View.VISIBLE);
                // The empty-state button moves the host MainActivity to tab index 1; under any
                // other host the click is ignored.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectTab(1);
                        }
                    }
                });
                cbRefreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(final CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyImageAndText(R.drawable.ic_offline_empty, "啊哦，网络出问题啦\n请前往设置，查看网络连接是否正常");
                final TextView view = cbRefreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                view.setVisibility(View.VISIBLE);
                view.setText("刷新试试");
                // The offline button retries by calling reload on the list's own presenter.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().reload();
                    }
                });
                cbRefreshLayout.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter recyclerViewWithFooter) {
                // A list with no items gets a blank end marker; once at least one item is loaded,
                // say 5, the end-of-list text shows.
                if (pagingPresenter.getItemCount() <= 0) {
                    recyclerViewWithFooter.setEnd("");
                } else {
                    recyclerViewWithFooter.setEnd("我也是有底线的~");
                }
            }
        };
    }

    @Override
    protected FellowAdapter getAdapter() {
        // The factory creates an OnlineAdapter, returned through the FellowAdapter type, and hands
        // it the presenter kept under "presenter".
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<FellowAdapter>() {
            @Override
            public FellowAdapter call() {
                return new OnlineAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FeedOnlinePresenter>() {
            @Override
            public FeedOnlinePresenter call() {
                return new FeedOnlinePresenter(OnlineFragment.this);
            }
        });
    }

    @Override
    public void initData(@Nullable final Bundle savedInstanceState) {
    }

    @Override
    public boolean stopPausePlayer() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This tab's page node is set directly after the base onCreate, ahead of view creation.
        setPageNode(new PageNode("在线tab"));
    }


    @Override
    public void onPageSelected(boolean resume) {
        super.onPageSelected(resume);
        // If a load is already running nothing happens; otherwise the list is moved to position 0
        // before reload so new items show from the start.
        if (!getPresenter().isLoading()) {
            this.recyclerView.scrollToPosition(0);
            this.getPresenter().reload();
        }
    }

    @Override
    public void onRefreshing() {
        // The refresh is skipped while loading or while the fragment has no view.
        if (!getPresenter().isLoading() && getView() != null) {
            // Running through post lets the scroll and header change happen after layout work
            // already queued on the list.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed before the posted task runs, so it is tested again
                    // before swipe_refresh is used.
                    if (getView() != null) {
                        recyclerView.scrollToPosition(0);
                        CbRefreshLayout cbRefreshLayout = (CbRefreshLayout) getView().findViewById(R.id.swipe_refresh);
                        // Showing the header and setting refreshing before reload keeps the
                        // spinner up for the whole request.
                        cbRefreshLayout.showRefreshHeader();
                        cbRefreshLayout.setRefreshing(true);
                        getPresenter().reload();
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 上报statId事件
     *
     */
    @Override
    public void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        // After the base page-show report, the "indextab_newtab_show" event is logged with the
        // application context.
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_newtab_show");
    }
}
