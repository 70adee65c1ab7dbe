/*
 * Shows the notification list and reports which recommended-user cards have been seen. The adapter
 * and the NoticeListPresenter are requested from ObjectProvider under fixed keys, with a factory
 * lambda building each one, and the presenter's notice type comes from the "typeKey" argument.
 * Browse reports run whenever scrolling stops and once shortly after the list view is set up, each
 * continuing from lastListenPosition. Selecting the page or calling refresh reloads the presenter
 * unless a load is already running.
 */
package com.obtara.module.claw.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.common.service.callback.Refreshable;
import com.obtara.module.claw.R;
import com.obtara.module.claw.notice.recommend.entity.INoticeListItem;
import com.obtara.module.claw.notice.recommend.entity.RecommendContentItem;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

/**
 * 功能描述：消息通知列表页面
 */

public class NoticeListFragment extends BasePageListFragment<INoticeListItem> implements Refreshable {
    /**
     * Index where the next browse report starts scanning. It moves up to the highest reported
     * recommend card and is reset to 0 on destroy.
     */
    private int lastListenPosition;

    @Override
    protected NoticeListAdapter getAdapter() {
        NoticeListAdapter adapter = ObjectProvider.of(this).getOrCreate("adapter", () -> new NoticeListAdapter(getPresenter()));
        return adapter;
    }

    /**
     * Missing arguments give type 0, the list of every notice.
     */
    @NonNull
    @Override
    protected NoticeListPresenter getPresenter() {
        // the comment and like screen's tabs name their notices by "typeKey" (1, 2); the message
        // tab's notice page, showing them all, names none
        return ObjectProvider.of(this).getOrCreate("presenter",
                () -> new NoticeListPresenter(getArguments() == null ? 0 : getArguments().getInt("typeKey")));
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View rootView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportItemBrowse(recyclerView, getPresenter());
                }
            }
        });

        // The first screen of items can be visible without any scroll ever going idle, so one
        // report also runs 500 ms after setup.
        CommonUtils.postToMainThreadDelayed(() -> reportItemBrowse(recyclerView, getPresenter()), 500);

        return super.getDefaultListView(refreshLayout, recyclerView, rootView);
    }

    /**
     * Reports a show event for each RecommendContentItem from lastListenPosition up to, but not
     * including, the last visible position, and stops at the presenter's item count. For example,
     * with lastListenPosition 0, last visible position 6 and recommend cards at 3 and 4, cards 3
     * and 4 are reported with their line numbers and lastListenPosition becomes 4.
     */
    private void reportItemBrowse(RecyclerView recyclerView, NoticeListPresenter presenter) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = lastListenPosition; i < lastVisibleItemPosition && i < presenter.getItemCount(); i++) {
                if (presenter.getItem(i) instanceof RecommendContentItem) {
                    RecommendContentItem contentItem = ((RecommendContentItem) presenter.getItem(i));
                    ActionNodeReport.reportShow("消息tab_通知tab_为你推荐", "卡片", MapUtil.toMultiMap(MapUtil.KV.of("puserid", contentItem.users.getUserInfo().getUserid()),
                            MapUtil.KV.of("line", i), MapUtil.KV.of("reason_type", contentItem.users.getReasonType())));
                    if (i > lastListenPosition) {
                        lastListenPosition = i;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a layout manager that is not a LinearLayoutManager or missing
            // user info, only ends this report early.
            e.printStackTrace();
        }
    }

    /**
     * After the reload check, the push service found at route "/push/service" is told that the
     * "notice" messages have been opened.
     */
    @Override
    public void onPageSelected(boolean loadData) {
        super.onPageSelected(loadData);
        // Selecting the page does not start a request while one is already in flight.
        if (!getPresenter().isLoading()) {
            getPresenter().reload();
        }
        ((IPushProvider) ARouter.getInstance().build("/push/service").navigation()).openMessage(
                getContext(), "notice");
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_notice_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void refresh() {
        // Without a view there is no refresh layout to show, and while a load is running that
        // request already covers the refresh.
        if (getPresenter().isLoading() || getView() == null) {
            return;
        }
        CbRefreshLayout refreshLayout = getView().findViewById(R.id.swipe_refresh);
        refreshLayout.showRefreshHeader();
        refreshLayout.setRefreshing(true);
        getPresenter().reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("消息通知页"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that any later report scan starts again from the first item.
        lastListenPosition = 0;
    }
}
