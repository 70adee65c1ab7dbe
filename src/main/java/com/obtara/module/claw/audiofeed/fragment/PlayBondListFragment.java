/*
 * Paged list shown inside a PlayBondDialogFragment, with pulling switched off. Its
 * WorkDetailPresenter is built through ObjectProvider and takes the work info from the parent
 * dialog, and the adapter receives that presenter, this fragment and the clksrc read from the
 * arguments in onCreate. mPresenter keeps a direct reference for initData and the offline tap
 * handler.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.PlayBondAdapter;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;
import com.obtara.module.claw.audiofeed.presenter.WorkDetailPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

public class PlayBondListFragment extends BasePageListFragment {
    /**
     * Stays null until the getPresenter factory runs; nothing else assigns it.
     */
    private WorkDetailPresenter mPresenter;
    /**
     * Defaults to empty, but onCreate replaces it with the argument, which is null if the Bundle
     * lacks the key.
     */
    private String clksrc = "";

    /**
     * Passing clksrc through the arguments Bundle keeps it when Android recreates the fragment
     * from saved state.
     */
    public static PlayBondListFragment instanceOf(String clkSrc) {
        PlayBondListFragment playBondListFragment = new PlayBondListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clksrc", clkSrc);
        playBondListFragment.setArguments(bundle);
        return playBondListFragment;
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlayBondAdapter>() {
            @Override
            public PlayBondAdapter call() {
                return new PlayBondAdapter(getPresenter(), PlayBondListFragment.this, clksrc);
            }
        });
    }


    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerViewWithFooter, View emptyView) {
        PagingView pagingView = super.getDefaultListView(cbRefreshLayout, recyclerViewWithFooter, emptyView);
        // The base list view is built first, then setPullEnabled is given false for both flags.
        cbRefreshLayout.setPullEnabled(false, false);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {
            @Override
            public void showEmptyState(final CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyText("没有数据");
                cbRefreshLayout.showEmptyView();
                // The retry button is hidden after the empty view is shown, so only the text
                // remains.
                cbRefreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }

            @Override
            public void showNetworkError(final CbRefreshLayout cbRefreshLayout) {
                cbRefreshLayout.setEmptyImageAndText(R.drawable.ic_offline_empty, ResourceUtils.getString(R.string.retry_after_check_network));
                cbRefreshLayout.showEmptyView();
                cbRefreshLayout.getEmptyView().findViewById(R.id.empty_txt).setVisibility(View.GONE);
                cbRefreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
                // With the text and retry button hidden, the image is the only tap target; it
                // reloads only once mPresenter exists.
                cbRefreshLayout.getEmptyView().findViewById(R.id.image).setOnClickListener(view -> {
                    if (null != mPresenter) {
                        mPresenter.reload();
                    }
                });
            }

            @Override
            public void updateFooter(PagingPresenter pagingPresenter, RecyclerViewWithFooter recyclerViewWithFooter) {
                // An empty list gets a blank end marker; any item count above zero shows the
                // no-more text.
                if (pagingPresenter.getItemCount() <= 0) {
                    recyclerViewWithFooter.setEnd("");
                } else {
                    recyclerViewWithFooter.setEnd("没有更多了~");
                }
            }
        };
    }

    @Override
    public void initData(@Nullable final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Uses mPresenter directly, so getPresenter must have been called before this line.
        mPresenter.setLoadMode(3);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clksrc = getArguments().getString("clksrc");
        }
    }

    @NonNull
    @Override
    protected WorkDetailPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<WorkDetailPresenter>() {
            @Override
            public WorkDetailPresenter call() {
                // The parent must be a PlayBondDialogFragment or the cast throws; a null parent or
                // null work info leaves the presenter without work info.
                PlayBondDialogFragment playBondDialogFragment = ((PlayBondDialogFragment) getParentFragment());
                mPresenter = new WorkDetailPresenter();
                if (playBondDialogFragment != null && playBondDialogFragment.getWorkInfo() != null) {
                    mPresenter.setWorkInfo(playBondDialogFragment.getWorkInfo());
                }
                return mPresenter;
            }
        });
    }
}
