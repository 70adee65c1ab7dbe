/*
 * Shows a paged list of feed works loaded by LikedFeedWorkPager inside an AddWorkDialogFragment. A
 * row's add button hands that row's WorkInfo to a caller-supplied action. The presenter and
 * adapter are fetched through ObjectProvider, and the adapter is built around that same presenter.
 * The click listener is attached to the adapter in onCreate. The isFirstOpen flag ties onCreate,
 * onPause and onResume together so the list reloads each time the screen comes back, but not on
 * its first resume.
 */
package com.obtara.module.claw.publish.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.app.player.AudioPlayerManager;
import com.obtara.module.claw.manager.publish.PublishListenerManager;
import com.obtara.module.claw.publish.adapter.PersonalLikeAdapter;
import com.obtara.module.claw.publish.dialog.AddWorkDialogFragment;
import com.obtara.module.claw.publish.presenter.LikedFeedWorkPager;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.ext.OnItemChildClickListener;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Action1;
import rx.functions.Func0;

public class PersonalLikeFragment extends BaseListFragment<FeedWorkInfo> {
    /**
     * Receives the WorkInfo of the row whose add button was tapped. While it is null, a tap still
     * closes the dialog but passes nothing on.
     */
    private Action1<WorkInfo> action;
    /**
     * This is true from onCreate until the first onPause. It keeps onResume from reloading
     * straight after creation.
     */
    private boolean isFirstOpen = false;

    public Action1<WorkInfo> getAction() {
        return action;
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerView, View view) {
        PagingView pagingView = super.getDefaultListView(cbRefreshLayout, recyclerView, view);
        // cbRefreshLayout is used without its own null check here, so it must be non-null whenever
        // recyclerView is.
        if (recyclerView != null) {
            // Pull gestures are turned off, so the list cannot be refreshed by dragging.
            cbRefreshLayout.setPullEnabled(false, false);
            cbRefreshLayout.setEmptyViewMarginTop(UiUtils.dpToPx(90));
            // With no item animator, the full rebind in setUserVisibleHint redraws rows without
            // change animations.
            recyclerView.setItemAnimator(null);
        }
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.ic_default_empty, "没有作品喵~");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                // An empty list shows a blank footer. Any loaded item shows the end-of-list text
                // instead.
                if (presenter.getItemCount() <= 0) {
                    recyclerView.setEnd("");
                } else {
                    recyclerView.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("我赞过的tab"));
        // The flag is set before the first onResume so that resume skips reload.
        isFirstOpen=true;
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter<FeedWorkInfo>>() {
            @Override
            public void onItemChildClick(BaseClickableRecyclerAdapter<FeedWorkInfo> adapter, View view, int position) {
                // Only taps on the add button react. Other child views of the row are ignored.
                if (view.getId() == R.id.add_fl) {
                    if (action != null) {
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) PersonalLikeFragment.this), "添加");
                        // The action runs between the two click reports, so the "作品添加完成" report
                        // fires only after the callback returns.
                        action.call(adapter.getItemAt(position).getWorkInfo());
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) PersonalLikeFragment.this), "作品添加完成");

                    }
                    // The parent is cast without a type check, so this fragment must be hosted by
                    // an AddWorkDialogFragment. The dialog is dismissed even when no action is
                    // set.
                    if (getParentFragment() != null) {
                        ((AddWorkDialogFragment) getParentFragment()).dismiss();
                        // 如果正在播放某个音频，关闭弹窗的时候暂停播放
                        if(AudioPlayerManager.getInstance().isPlaying()){
                            AudioPlayerManager.getInstance().pause();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 无论如何清除新作品发布监听
        PublishListenerManager.getInstance().clearListener();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, every later onResume reloads. For example, create → resume (no
        // reload) → pause → resume (reload).
        isFirstOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirstOpen){
            getPresenter().reload();
        }
    }

    public void setAction(Action1<WorkInfo> action) {
        this.action = action;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            ((PersonalLikeAdapter)getAdapter()).clearClickPosition();
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseClickableRecyclerAdapter<FeedWorkInfo> getAdapter() {
        // The adapter is looked up under the key "adapter". The factory builds it around
        // getPresenter(), so the adapter and the list share that presenter.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new PersonalLikeAdapter(getPresenter()));
    }

    /**
     * This is assigned only inside the presenter factory below, when ObjectProvider invokes it.
     */
    private LikedFeedWorkPager mPresenter;
    @NonNull
    @Override
    protected LikedFeedWorkPager getPresenter() {
        // The presenter is built from this fragment's arguments, under the key "presenter".
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<LikedFeedWorkPager>() {
            @Override
            public LikedFeedWorkPager call() {
                mPresenter = new LikedFeedWorkPager(getArguments());
                return mPresenter;
            }
        });
    }
}
