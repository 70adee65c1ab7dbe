/*
 * Shows the paged feed of works from followed users as an auto-playing card list, with a
 * FellowFeedPresenter and FellowAdapter fetched per fragment through ObjectProvider. Reloads come
 * from several places: FeedReloadEvent posts on RxBus, tab selection while new-feed or moment
 * counts are pending, and onRefreshing. Each of these first checks the presenter's isLoading.
 * Clicking a folded hint card splices its extended cards into the presenter's item list in place,
 * then reports the click and re-tracks exposure. The empty-state renderer picks its text by follow
 * state and triggers the page-show report, which skips its first call.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.adapter.FellowAdapter;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.presenter.FellowFeedPresenter;
import com.obtara.module.claw.event.FeedReloadEvent;
import com.obtara.module.claw.topic.utils.FeedExposureTracker;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.biz.follow.FollowManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import rx.functions.Func0;

public class FellowFeedFragment extends BaseWorkInfoAutoPlayFragment implements Refreshable {

    /**
     * Starts true and is cleared by the first updatePageNodeAndReportPageShow call, so that call
     * reports nothing and later calls report normally.
     */
    private boolean first = true;
    /**
     * Checked with lastUpdateWorkId in onPageSelected: leaving the tab reloads only when this is
     * false and lastUpdateWorkId is non-empty.
     */
    private boolean isShowShareDialog = true;
    private Dialog mShareDialog;
    private String lastUpdateWorkId;
    /**
     * Filled by ARouter.inject in setupFragmentComponent, which resolves this route path; it stays
     * null until then.
     */
    @Autowired(name = "/share/service/ShareService")
    ShareService shareService;

    @Override
    public String getClksrc() {
        return com.jess.arms.base.page.PageNames.getFragmentPagePath(this);
    }

    @Override
    public String getCard_type() {
        return "work";
    }

    @Override
    public String getLoc() {
        return "1";
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // The empty text depends on whether the user follows anyone, and contenttype 3 or
                // 2 is stored on the page node before the page-show report so that report carries
                // the case.
                if (FollowManager.getInstance().hasFollowed()) {
                    getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "3"));
                    refreshLayout.setEmptyText("您和您关注的用户尚未发布作品\n你可以到创作中心，发布新作品哦");
                    refreshLayout.showEmptyView();
                } else {
                    getPageNode().setPageExtraParams(MapUtil.toMap("contenttype", "2"));
                    refreshLayout.setEmptyText("您未关注任何用户\n您可以到榜单，最新页面关注更多用户");
                    refreshLayout.showEmptyView();
                }
                updatePageNodeAndReportPageShow();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter footer) {
                // An empty list gets a blank end marker, so only a non-empty list shows the "no
                // more" footer text.
                if (presenter.getItemCount() <= 0) {
                    footer.setEnd("");
                } else {
                    footer.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The follow button is hidden on every card because this feed already contains only
        // followed users.
        getAdapter().setShowFellowBtn(false);
        RxBus.getInstance()
                .observeOfType(FeedReloadEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<FeedReloadEvent>() {
                    @Override
                    public void accept(FeedReloadEvent feedReloadEvent) throws Exception {
                        // Skips the event while a load is running, so repeated reload events do
                        // not start overlapping loads.
                        if (!getPresenter().isLoading()) {
                            getPresenter().reload();
                        }
                    }
                });
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter<AbsCardBean>>() {
            @Override
            public void onItemChildClick(BaseClickableRecyclerAdapter<AbsCardBean> adapter, View view, final int position) {
                // Only the folded-hint view is handled; the click does nothing if the card has no
                // extend block or its data list is empty.
                if (view.getId() == R.id.hint_text_ll) {
                    if (((FeedWorkInfo) getPresenter().getItem(position)).getExtend() == null) {
                        return;
                    }
                    final List<FeedWorkInfo> extendList = ((FeedWorkInfo) getPresenter().getItem(position)).getExtend().getData();
                    if (ValidationUtils.isEmptyCollection(extendList)) {
                        return;
                    }
                    // Replace the folded card with the cards it holds
                    getPresenter().getItems().remove(position);
                    getPresenter().getItems().addAll(position, extendList);
                    // Position now holds the first extended card, so it is notified as changed and
                    // the rest as inserted: with 3 cards at position 5, item 5 changes and 2 items
                    // are inserted starting at 6.
                    getAdapter().notifyItemChanged(position);
                    // A single extended card only replaces the folded one, so no insert
                    // notification is needed.
                    if (extendList.size() - 1 > 0) {
                        getAdapter().notifyItemRangeInserted(position + 1, extendList.size() - 1);
                    }
                    ActionNodeReport.reportClick("折叠文案卡片", "文案", new HashMap<String, Object>() {{
                        // The list was already spliced, so getItem(position) here returns the
                        // first card of extendList, and grouptype and group_card_id are read from
                        // that card.
                        final String grouptype = (((FeedWorkInfo) getPresenter().getItem(position)).getExtend()) == null ? null :
                                (((FeedWorkInfo) getPresenter().getItem(position)).getExtend()).getGroupType() == null ? null :
                                        (((FeedWorkInfo) getPresenter().getItem(position)).getExtend()).getGroupType();
                        final String group_card_id = (((FeedWorkInfo) getPresenter().getItem(position)).getGroupCardId()) == null ? null
                                : (((FeedWorkInfo) getPresenter().getItem(position)).getGroupCardId());
                        put("grouptype", grouptype);
                        put("group_card_id", group_card_id);
                        put("groupnum", extendList.size());
                    }});

                    // Exposure is tracked again because the spliced-in cards can now be on screen.
                    FeedExposureTracker.trackExposure(recyclerView, getPresenter().getItems(), FellowFeedFragment.this.getLoc(), FellowFeedFragment.this.getCard_type());
                }
            }
        });
    }



    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // ARouter fills the @Autowired shareService here; nothing else in this fragment is set up
        // through the component.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_fellow_feed, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("关注tab"));
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        super.onPageSelected(isSelected);
        // The two counts are summed when both exist, and otherwise whichever is non-null is used:
        // newNum 2 and momentCount null gives 2, while 3 and 4 gives 7.
        Integer newNum = RemindManager.getInstance().getNewFeedNums().get("newFeedNum");
        Integer momentCount = RemindManager.getInstance().getNewMomentFeedNum();
        Integer hintCount;
        if (momentCount == null || newNum == null) {
            if (momentCount != null) {
                hintCount = momentCount;
            } else {
                hintCount = newNum;
            }
        } else {
            hintCount = newNum + momentCount;
        }
        // Pending new items scroll the list to the top and reload, unless a load is already in
        // progress.
        if (hintCount != null && hintCount > 0) {
            if (!getPresenter().isLoading()) {
                recyclerView.scrollToPosition(0);
                getPresenter().reload();
            }
        }
        if (!isSelected) {
            if (!isShowShareDialog && !TextUtils.isEmpty(lastUpdateWorkId)) {
                getPresenter().reload();
            }
        }
    }

    @Override
    public boolean stopPausePlayer() {
        // Returning false reports that this fragment does not stop or pause the player through
        // this hook.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses an open share dialog when the fragment pauses, so it does not stay on screen
        // over another page.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        postVideoHelper.release();
        postVideoHelper = null;
    }

    @Override
    public void onRefreshing() {
        // The reload runs in a post to the RecyclerView, and getView is checked again inside it
        // because the view may be destroyed before the posted task runs.
        if (!getPresenter().isLoading() && getView() != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        recyclerView.scrollToPosition(0);
                        CbRefreshLayout refreshLayout = getView().findViewById(R.id.swipe_refresh);
                        // The header is shown and set refreshing before reload, so the spinner is
                        // visible for the whole programmatic refresh.
                        refreshLayout.showRefreshHeader();
                        refreshLayout.setRefreshing(true);
                        getPresenter().reload();
                    }
                }
            });
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void updatePageNodeAndReportPageShow() {
        // Consumes the one-time skip set by first; neither the base report nor the followtab_show
        // event fires on this call.
        if (first) {
            first = false;
            return;
        }
        super.updatePageNodeAndReportPageShow();
        //indextab_followtab_show	关注页面tab的浏览量
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_followtab_show");
    }

    @Override
    protected FellowAdapter getAdapter() {
        // Retrieves the adapter kept under the "adapter" key for this fragment; the factory builds
        // a FellowAdapter bound to the current presenter when getOrCreate needs a new one.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<FellowAdapter>() {
            @Override
            public FellowAdapter call() {
                return new FellowAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected FellowFeedPresenter getPresenter() {
        // The presenter is kept under the "presenter" key, so getAdapter and every other caller in
        // this class share the same presenter instance.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<FellowFeedPresenter>() {
            @Override
            public FellowFeedPresenter call() {
                return new FellowFeedPresenter(FellowFeedFragment.this);
            }
        });
    }
}
