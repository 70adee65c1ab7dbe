/*
 * A routed, two-column staggered chart list with pull-to-refresh. It is built directly on
 * BasePageListFragment, without auto-play. Custom renderers set the footer text and the error and
 * empty screens, each with an action button. The list reloads when its tab is selected after more
 * than ten minutes, and onRefreshing lets the host trigger a scroll-to-top refresh. The presenter
 * and adapter are created lazily and cached per fragment through ObjectProvider.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjj.loadmore.LoadMoreUtils;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.stats.DataStats;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.adapter.BillboardAdapter;
import com.obtara.module.claw.audiofeed.presenter.FeedListPresenter;
import com.obtara.module.claw.audiofeed.view.StaggeredDividerItemDecoration;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

@Route(path = "/claw/totalrank")
public class BillboardFragment extends BasePageListFragment implements Refreshable {
    /**
     * Stored in getDefaultListView. onRefreshing needs it to scroll back to the top.
     */
    private RecyclerView recyclerView;
    private MyTitleBar myTitleBar;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefreshLayout, RecyclerViewWithFooter recyclerView, View parentView) {
        this.recyclerView = recyclerView;
        // Sets two columns before the base class wraps the list, so the adapter is attached to a
        // grid.
        LoadMoreUtils.setStaggeredLayoutManager(recyclerView, 2);
        recyclerView.addItemDecoration(
                new StaggeredDividerItemDecoration(getActivity()));
        PagingView pagingView = super.getDefaultListView(swipeRefreshLayout, recyclerView, parentView);
        // Called after super builds the list, so pulling stays enabled whatever the base setup
        // chose.
        swipeRefreshLayout.setPullEnabled(true, false);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer(){
            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                if(presenter.getItemCount()<=0){
                    //取消加载更多底标
                    recyclerView.setEnd("");
                }
                else{
                    // A non-empty list gets the chart's end-of-list line.
                    recyclerView.setEnd("榜单也是有底线的~");
                }
            }

            @Override
            public void showNetworkError(CbRefreshLayout swipeRefreshLayout) {
                // The network error view shows a visible retry button that reloads through the
                // presenter.
                swipeRefreshLayout.setEmptyImageAndText(R.drawable.ic_offline_empty, "啊哦，网络出问题啦\n请前往设置，查看网络连接是否正常");
                TextView tv = swipeRefreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                tv.setVisibility(View.VISIBLE);
                tv.setText("刷新试试");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().reload();
                    }
                });
                swipeRefreshLayout.showEmptyView();
            }

            @Override
            public void showEmptyState(CbRefreshLayout swipeRefreshLayout) {
                // The empty state shows an action button instead of a retry.
                swipeRefreshLayout.setEmptyText("啊哦，现在还没有作品在榜");
                TextView tv = swipeRefreshLayout.getEmptyView().findViewById(R.id.retry_btn);
                tv.setText("喵，去唱一首");
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button only acts when the host is MainActivity, where it selects tab
                        // index 1. In any other host the click does nothing.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectTab(1);
                        }
                    }
                });
                swipeRefreshLayout.showEmptyView();
            }
        };
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_common_titlebar_page_list_layout, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getPresenter().setLoadMode(3);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void onPageSelected(boolean fromClick) {
        super.onPageSelected(fromClick);
        // 距上次加载超过十分钟且未在加载时重新加载
        if(System.currentTimeMillis()-getPresenter().getLastLoadTime()>10*60*1000&&!getPresenter().isLoading()){
            getPresenter().reload();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTitleBar = (MyTitleBar) view.findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("榜单");
    }

    @Override
    protected void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        // Fires the chart-tab show stat after the base class has updated and reported the page.
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_chartstab_show");
    }

    @NonNull
    @Override
    protected FeedListPresenter getPresenter() {
        // Lazily builds the presenter the first time "presenter" is requested for this fragment.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FeedListPresenter>() {
            @Override
            public FeedListPresenter call() {
                return new FeedListPresenter();
            }
        });
    }

    @Override
    protected BillboardAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<BillboardAdapter>() {
            @Override
            public BillboardAdapter call() {
                // Built from getPresenter(), so the adapter and the paging view share one
                // presenter.
                return new BillboardAdapter(getPresenter());
            }
        });
    }

    @Override
    public void onRefreshing() {
        // A refresh request is dropped while loading is in progress or when the view is gone.
        if (getPresenter().isLoading() || getView() == null) {
            return;
        }
        // Posted so the scroll and header run after pending layout. The view is checked again
        // inside because it can be destroyed before the runnable runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    recyclerView.scrollToPosition(0);
                    CbRefreshLayout refreshLayout = (CbRefreshLayout) getView().findViewById(R.id.swipe_refresh);
                    refreshLayout.showRefreshHeader();
                    // The refresh header is shown before reload so the user sees progress while
                    // the presenter loads.
                    refreshLayout.setRefreshing(true);
                    getPresenter().reload();
                }
            }
        });
    }


}
