/*
 * Shows a paged list of feed works loaded by WorkFeedPager inside an AddWorkDialogFragment. A
 * row's add button passes that row's WorkInfo to a caller-supplied action, then closes the dialog.
 * The presenter and adapter come from ObjectProvider, with the adapter wrapping the same
 * presenter. onCreate attaches the row click listener. onPause and onResume share the isFirstOpen
 * flag so that returning to the screen reloads the list. Hiding the tab resets the adapter's click
 * position, and destroying the fragment clears the global publish listener.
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
import com.obtara.module.claw.publish.adapter.PersonalWorkAdapter;
import com.obtara.module.claw.publish.dialog.AddWorkDialogFragment;
import com.obtara.module.claw.publish.presenter.WorkFeedPager;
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

public class PersonalWorkFragment extends BaseListFragment<FeedWorkInfo> {
    /**
     * Receives the tapped row's WorkInfo. If it is null, the add button only closes the dialog.
     */
    private Action1<WorkInfo> action;
    /**
     * This stays true between onCreate and the first onPause, and during that time onResume does
     * not reload.
     */
    private boolean isFirstOpen = false;

    public Action1<WorkInfo> getAction() {
        return action;
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerView, View view) {
        PagingView pagingView = super.getDefaultListView(cbRefreshLayout, recyclerView, view);
        // The refresh layout is dereferenced inside this branch, so it must be present whenever
        // recyclerView is.
        if (recyclerView != null) {
            cbRefreshLayout.setPullEnabled(false, false);
            // The empty view is pushed down by 90 dp, converted to pixels.
            cbRefreshLayout.setEmptyViewMarginTop(UiUtils.dpToPx(90));
            // Removing the item animator stops the notifyDataSetChanged in setUserVisibleHint from
            // animating rows.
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
                // A count of zero or less gives an empty footer text. Otherwise the footer says
                // there is nothing more.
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
        setPageNode(new com.jess.arms.base.page.PageNode("我的作品tab"));
        // Marking the first open here makes the first onResume skip reload.
        isFirstOpen=true;
        getAdapter().setOnItemChildClickListener(new OnItemChildClickListener<BaseClickableRecyclerAdapter<FeedWorkInfo>>() {
            @Override
            public void onItemChildClick(BaseClickableRecyclerAdapter<FeedWorkInfo> adapter, View view, int position) {
                // Only the add button is handled. Taps on any other child view of the row do
                // nothing.
                if (view.getId() == R.id.add_fl) {
                    if (action != null) {
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) PersonalWorkFragment.this), "添加");
                        // The completion click is reported only after the action returns without
                        // throwing.
                        action.call(adapter.getItemAt(position).getWorkInfo());
                        ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) PersonalWorkFragment.this), "作品添加完成");
                    }
                    // The cast assumes the parent is an AddWorkDialogFragment and would throw
                    // otherwise. Dismissal happens whether or not an action is set.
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
        // Clearing the flag means each following onResume calls reload. For example, create →
        // resume (skip) → pause → resume (reload).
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
            ((PersonalWorkAdapter)getAdapter()).clearClickPosition();
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BaseClickableRecyclerAdapter<FeedWorkInfo> getAdapter() {
        // The adapter is kept under the key "adapter" and wraps the same presenter that
        // getPresenter() returns.
        return ObjectProvider.of(this).getOrCreate("adapter", () -> new PersonalWorkAdapter(getPresenter()));
    }

    /**
     * This is set only when the factory below runs.
     */
    private WorkFeedPager mPresenter;
    @NonNull
    @Override
    protected WorkFeedPager getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<WorkFeedPager>() {
            @Override
            public WorkFeedPager call() {
                // The presenter is built from this fragment's arguments plus the fixed tag
                // "add_works".
                mPresenter = new WorkFeedPager(getArguments(), "add_works");
                return mPresenter;
            }
        });
    }
}
