/*
 * Shows a user's liked works in a two-column staggered grid, with paging data from
 * UserLikedWorksPresenter through the BaseListFragment base. The adapter and presenter are kept in
 * ObjectProvider under "adapter" and "presenter", and the adapter is built with that presenter.
 * getDefaultListView adds item spacing and a scroll listener, and getEmptyViewRender sets the
 * empty, error and footer texts. The lifecycle methods reload the list when the page is shown
 * again after a pause.
 */
package com.obtara.module.claw.personal.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.personal.adapter.PersonalLikeAdapter;
import com.obtara.module.claw.personal.presenter.UserLikedWorksPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

public class PersonalLikeFragment extends BaseListFragment<FeedWorkInfo> {

    /**
     * True from onCreate until the first onPause; onResume skips the reload while it is set.
     */
    private boolean isFirstOpen = false;

    @Override
    protected BaseRecyclerAdapter<FeedWorkInfo> getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<BaseRecyclerAdapter<FeedWorkInfo>>() {
            @Override
            public BaseRecyclerAdapter<FeedWorkInfo> call() {
                return new PersonalLikeAdapter(getPresenter());
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingView pagingView = super.getDefaultListView(refreshLayout, recyclerView, emptyView);
        // When no RecyclerView is given, all list setup is skipped and the base view is returned
        // as is.
        if (recyclerView != null) {
            refreshLayout.setPullEnabled(false, false);
            refreshLayout.setEmptyViewMarginTop(UiUtils.dpToPx(90));
            // Two spans; the decoration and the scroll listener below both assume exactly two
            // columns.
            StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(sgl);
            // GAP_HANDLING_NONE keeps the manager from moving items between spans to fill gaps.
            sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                   StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    // The column comes from adapter position parity; for example, position 5 gives
                    // column 1. Full-span items get 4dp on top, left and right. Column 0 gets 4dp
                    // left and 2dp right, and column 1 the mirror, so the gutter between columns
                    // and the outer edges are both 4dp.
                    int column = parent.getChildAdapterPosition(view) % 2;
                    if (params.isFullSpan()) {
                        outRect.top = UiUtils.dpToPx(4);
                        outRect.left = UiUtils.dpToPx(4);
                        outRect.right = UiUtils.dpToPx(4);
                    } else {
                        if (column == 0) {
                            outRect.top = UiUtils.dpToPx(4);
                            outRect.left = UiUtils.dpToPx(4);
                            outRect.right = UiUtils.dpToPx(2);
                        } else if (column == 1) {
                            outRect.top = UiUtils.dpToPx(4);
                            outRect.left = UiUtils.dpToPx(2);
                            outRect.right = UiUtils.dpToPx(4);
                        }
                    }
                    // No bottom gap is added; the next item's 4dp top gives the vertical spacing.
                    outRect.bottom = 0;
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Last vertical delta from onScrolled; a negative value means the list moved
                // toward its top.
                int lastDy = 0;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // One slot per span, matching the span count of 2.
                    int[] firstVisibleItems = new int[2];
                    sgl.findFirstVisibleItemPositions(firstVisibleItems);

                    // Checked on every scroll-state change. Item 0 visible in either column after
                    // an upward move triggers a rebind of every item.
                    if(lastDy < 0 && (firstVisibleItems[0] == 0 || firstVisibleItems[1] == 0)){
                        //向上滚动到首行时刷新列表
                        getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastDy = dy;
                }
            });
            // With no item animator, the full rebind above plays no change animations.
            recyclerView.setItemAnimator(null);
        }
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.ic_like_empty, "超赞作品勘探中");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                com.obtara.common.res.snackbar.SnackbarHelper.show("当前网络不给力");
                // Shows a snackbar before the default network-error handling runs.
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter recyclerView) {
                // An empty list gets a blank footer; otherwise the end-of-list text is shown.
                if (presenter.getItemCount() <= 0) {
                    recyclerView.setEnd("");
                } else {
                    recyclerView.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_personal_works, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOpen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirstOpen = false;
    }

    /**
     * For example: create, then resume (no reload), then pause, then resume (reload). So every
     * return to the page after the first showing reloads the liked list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstOpen) {
            getPresenter().reload();
        }
    }

    /**
     * Set when the presenter factory runs; later getPresenter calls return the stored instance.
     */
    private UserLikedWorksPresenter mPresenter;

    @NonNull
    @Override
    protected UserLikedWorksPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<UserLikedWorksPresenter>() {
            @Override
            public UserLikedWorksPresenter call() {
                mPresenter = new UserLikedWorksPresenter(PersonalLikeFragment.this);
                return mPresenter;
            }
        });
    }
}
