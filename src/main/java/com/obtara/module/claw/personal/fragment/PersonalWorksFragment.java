/*
 * Shows a paged list of PersonalWorkItem entries in a two-column staggered grid, built on
 * BaseListFragment. getDefaultListView takes the list view the base class builds and sets up its
 * recycler: the layout manager, per-cell spacing and a scroll listener. getEmptyViewRender
 * supplies the empty-state, network-error and end-of-list footer behaviour. getAdapter and
 * getPresenter get their objects through ObjectProvider under fixed keys, and the adapter is
 * handed the presenter. The isFirstOpen flag, set in onCreate and cleared in onPause, makes every
 * resume except the first one after creation reload the presenter.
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
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.adapter.PersonalWorksAdapter;
import com.obtara.module.claw.personal.model.PersonalWorkItem;
import com.obtara.module.claw.personal.presenter.PersonalWorksPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.paging.BaseListFragment;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

/**
 * @Description: 个人主页发布作品界面
 */
public class PersonalWorksFragment extends BaseListFragment<PersonalWorkItem> {

    /**
     * 启动activity时调用onCreate，但是activity切换到后台后，fragment不会销毁，所以需要使用这个变量进行区分
     */
    private boolean isFirstOpen = false;

    /**
     * Assigned only inside the getPresenter factory, so it holds whichever presenter that factory
     * last built.
     */
    private PersonalWorksPresenter mPresenter;

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter footer, View emptyView) {
        // The base class builds the PagingView first. Everything below only adjusts the refresh
        // layout and recycler, so a null footer returns the base view unchanged.
        PagingView listView = super.getDefaultListView(refreshLayout, footer, emptyView);
        if (footer != null) {
            refreshLayout.setPullEnabled(false, false);
            // Pushes the empty-state view 90dp down from the top of the refresh layout.
            refreshLayout.setEmptyViewMarginTop(UiUtils.dpToPx(90));
            // Two vertical spans give the two-column grid. The same manager instance is captured
            // by the scroll listener below to read per-span positions.
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            footer.setLayoutManager(layoutManager);
            // With GAP_HANDLING_NONE the manager does not move items between spans to close gaps
            // left when item heights differ.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            footer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The cast holds because the recycler's layout manager was just set to a
                    // StaggeredGridLayoutManager, whose children carry these params.
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                            view.getLayoutParams();
                    // Column side is taken from adapter-position parity, not from the span the
                    // item actually landed in. Position 3 gives 1, which gets 2dp on the left and
                    // 4dp on the right. NO_POSITION (-1) gives -1 in Java, so neither branch runs
                    // and only bottom is set.
                    int pos = parent.getChildAdapterPosition(view) % 2;
                    // SpanSIze = 2 的view 占满一行
                    if (params.isFullSpan()) {
                        // Full-width items get 4dp on top, left and right, matching the outer
                        // edges of the two-column cells.
                        outRect.top = UiUtils.dpToPx(4);
                        outRect.left = UiUtils.dpToPx(4);
                        outRect.right = UiUtils.dpToPx(4);
                    } else {
                        // Even positions get 4dp outside on the left and 2dp toward the middle, so
                        // with the odd side's 2dp the gap between columns totals 4dp.
                        if (pos == 0) {
                            outRect.top = UiUtils.dpToPx(4);
                            outRect.left = UiUtils.dpToPx(4);
                            outRect.right = UiUtils.dpToPx(2);
                        } else if (pos == 1) {
                            outRect.top = UiUtils.dpToPx(4);
                            outRect.left = UiUtils.dpToPx(2);
                            outRect.right = UiUtils.dpToPx(4);
                        }
                    }
                    // Bottom is zero for every item, so vertical spacing comes only from each
                    // item's top offset.
                    outRect.bottom = 0;
                }
            });
            footer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // The notify condition below only fires while this value is negative.
                int scrollOffset = 0;

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 当滚动后在滚动到头部时通知adapter更新数据
                    int[] spanStart = new int[2];
                    // Fills spanStart with the first visible adapter position in each of the two
                    // spans.
                    layoutManager.findFirstVisibleItemPositions(spanStart);
                    // Requires a negative scrollOffset and a span whose first visible item is
                    // adapter position 0, meaning the grid is back at its head.
                    if (scrollOffset < 0 && (spanStart[0] == 0 || spanStart[1] == 0)) {
                        // Rebinds every item, not just the visible ones.
                        getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
        return listView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                // An empty list shows the works-empty drawable with a fixed message instead of the
                // grid.
                refreshLayout.setEmptyImageAndText(R.drawable.ic_work_empty, "对方还在开嗓中...");
                refreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout refreshLayout) {
                // Shows a snackbar first, then falls through to the default network-error
                // handling.
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(refreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter footer) {
                // When the presenter holds no items the end text is empty, so an empty list gets
                // no "no more" label under it.
                if (presenter.getItemCount() <= 0) {
                    footer.setEnd("");
                } else {
                    footer.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_personal_works, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh instance reaches here, so the first onResume after creation skips the
        // reload.
        isFirstOpen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, so the next resume, such as returning from the background,
        // reloads the list.
        isFirstOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume that follows a pause, which picks up works changed while the
        // screen was hidden.
        if (!isFirstOpen) {
            getPresenter().reload();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    protected PersonalWorksAdapter getAdapter() {
        // The adapter is created with the presenter and context only when ObjectProvider has
        // nothing stored under "adapter".
        return ObjectProvider.of(this).getOrCreate("adapter",
                () -> new PersonalWorksAdapter(getPresenter(), getContext()));
    }

    @NonNull
    @Override
    protected PersonalWorksPresenter getPresenter() {
        // The factory runs only when no presenter is stored under "presenter", and that is the one
        // place mPresenter is assigned.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<PersonalWorksPresenter>() {
            @Override
            public PersonalWorksPresenter call() {
                mPresenter = new PersonalWorksPresenter(PersonalWorksFragment.this);
                return mPresenter;
            }
        });
    }
}
