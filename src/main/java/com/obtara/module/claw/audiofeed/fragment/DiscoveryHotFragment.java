/*
 * Shows the hot discovery feed as a paged auto-play list. Its presenter and adapter come from
 * ObjectProvider. A scroll listener records the last vertical delta. When a downward scroll
 * settles, it advances lastListenPosition over work cards and reports a swipe action. Selecting
 * the page reloads the list if the last refresh is older than a server-configured number of
 * seconds, 600 by default. onRefreshing scrolls to the top and reloads with the refresh header
 * shown. The first page-show report is skipped.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.adapter.DiscoveryHotAdapter;
import com.obtara.module.claw.audiofeed.presenter.DiscoveryHotPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

public class DiscoveryHotFragment extends BaseWorkInfoAutoPlayFragment implements Refreshable {
    @Autowired(name = "/share/service/ShareService")
    ShareService shareService;

    /**
     * Highest index of a work card (IWORKINFO or IWORKBASE) passed while scrolling. It only grows
     * until onDestroy resets it to 0.
     */
    private int lastListenPosition;

    /**
     * Makes the first updatePageNodeAndReportPageShow call a no-op.
     */
    private boolean first = true;
    /**
     * Refresh threshold in seconds, used when the server config has no homepageHot value.
     */
    private String defaultRefreshTime = "600";

    private void reportItemBrowse(RecyclerView recyclerView, DiscoveryHotPresenter discoveryHotPresenter) {
        try {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            // Scans from lastListenPosition up to, but excluding, the last visible position,
            // capped by the item count. For example, with lastListenPosition 3, last visible 8 and
            // work cards at 5 and 7, the value ends at 7.
            for (int i = lastListenPosition; i < lastVisibleItemPosition && i < discoveryHotPresenter.getItemCount(); i++) {
                int feedType = discoveryHotPresenter.getItem(i).getFeedType();
                if ((feedType == AbsCardBean.IWORKINFO || feedType == AbsCardBean.IWORKBASE) && i > lastListenPosition) {
                    lastListenPosition = i;
                }
            }

            // The report is sent after every scan, even when lastListenPosition did not change.
            // Exceptions such as a non-linear layout manager are caught and printed.
            ActionNodeReport.reportClick("首页tab_热门tab", "下滑");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getClksrc() {
        return PageNames.getFragmentPagePath(this);
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // A positive value means the last scroll step moved the content downward. Reporting
            // happens only when the list goes idle after such a step.
            int lastDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (lastDy > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportItemBrowse(recyclerView, getPresenter());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastDy = dy;
            }
        });

        // The scroll listener is attached before the base class builds the list view.
        return super.getDefaultListView(swipeRefreshLayout, recyclerView, emptyView);
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout swipeRefreshLayout) {
                SnackbarUtils.showSnackbar("热门页为空，请稍后再试~");
                // An empty feed shows a snackbar and then the base network-error rendering.
                super.showNetworkError(swipeRefreshLayout);
            }

            @Override
            public void showNetworkError(CbRefreshLayout swipeRefreshLayout) {
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(swipeRefreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                // Replaces the default footer logic entirely. There is no end label when the list
                // is empty, and an end-of-list message otherwise.
                if (presenter.getItemCount() <= 0) {
                    recyclerView.setEnd("");
                } else {
                    recyclerView.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public String getCard_type() {
        return "work";
    }

    @Override
    public String getLoc() {
        return "6";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new PageNode("热门tab"));
    }

    @Override
    public boolean stopPausePlayer() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The inherited postVideoHelper is released and nulled after the base onDestroy has run.
        postVideoHelper.release();
        postVideoHelper = null;
        lastListenPosition = 0;
    }

    @Override
    public void onPageSelected(boolean isVisibleToUser) {
        super.onPageSelected(isVisibleToUser);
        try {
            String refreshTime = ServerConfigManager.getConfig().getCacheTime().get(ServerConfig.homepageHot);
            if (TextUtils.isEmpty(refreshTime)) {
                refreshTime = defaultRefreshTime;
            }

            // The threshold is converted from seconds to milliseconds. With "600", a refresh older
            // than 600000 ms triggers reload, as long as nothing is loading. Any exception, such
            // as a non-numeric value, is ignored and skips the reload.
            if (System.currentTimeMillis() - getPresenter().getRefreshTimestamp() > 1000L * (Integer.parseInt(refreshTime)) && !getPresenter().isLoading()) {
                getPresenter().reload();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefreshing() {
        if (!getPresenter().isLoading() && getView() != null) {
            // Posted so it runs after pending layout. The view is checked again because it may be
            // gone by the time the runnable runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        recyclerView.scrollToPosition(0);
                        CbRefreshLayout cbRefreshLayout = getView().findViewById(R.id.swipe_refresh);
                        cbRefreshLayout.showRefreshHeader();
                        cbRefreshLayout.setRefreshing(true);
                        getPresenter().reload();
                    }
                }
            });
        }
    }

    @Override
    public void updatePageNodeAndReportPageShow() {
        // The first call only clears the flag. Later calls update the page node and send the show
        // event.
        if (first) {
            first = false;
            return;
        }

        super.updatePageNodeAndReportPageShow();
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_hottab_show");
    }

    @Override
    protected DiscoveryHotAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<DiscoveryHotAdapter>() {
            @Override
            public DiscoveryHotAdapter call() {
                // The adapter is built around the presenter returned by getPresenter.
                return new DiscoveryHotAdapter(getPresenter());
            }
        });
    }

    @Override
    @NonNull
    protected DiscoveryHotPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<DiscoveryHotPresenter>() {
            @Override
            public DiscoveryHotPresenter call() {
                // The presenter is given this fragment as its view.
                return new DiscoveryHotPresenter(DiscoveryHotFragment.this);
            }
        });
    }
}
