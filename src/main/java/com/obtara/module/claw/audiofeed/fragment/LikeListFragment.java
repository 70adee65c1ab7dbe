/*
 * Shows a non-pullable, paged list of users who liked an item. The list is backed by a LikeAdapter
 * and a CommentUserPresenter built from the fragment arguments, both held through ObjectProvider.
 * The empty state shows an image with text, and the footer end marker is always blank.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.LikeAdapter;
import com.obtara.module.claw.audiofeed.presenter.CommentUserPresenter;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;
import com.obtara.module.core.cache.ObjectProvider;

import rx.functions.Func0;

public class LikeListFragment extends BasePageListFragment {

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout swipeRefresh, RecyclerViewWithFooter recyclerView, View emptyView) {
        PagingView pagingView = super.getDefaultListView(swipeRefresh, recyclerView, emptyView);
        // Pull-to-refresh and pull-up are both disabled after the base view is built, so this list
        // is loaded only by the presenter's own load mode.
        swipeRefresh.setPullEnabled(false, false);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(CbRefreshLayout refreshLayout) {
                refreshLayout.setEmptyImageAndText(R.drawable.ic_like_empty, "别等了，你要赞的就是我");
                refreshLayout.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter presenter, RecyclerViewWithFooter footer) {
                // The base footer update runs first, and the end text is then cleared, so no
                // end-of-list message appears here.
                super.updateFooter(presenter, footer);
                footer.setEnd("");
            }

        };
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Sets the presenter's load mode to 3 before any loading; the meaning of the mode lives in
        // the presenter.
        getPresenter().setLoadMode(3);

    }

    @Override
    protected LikeAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<LikeAdapter>() {
            @Override
            public LikeAdapter call() {
                return new LikeAdapter(getPresenter());
            }
        });
    }

    @NonNull
    @Override
    protected BasePageListPresenter getPresenter() {
        // The presenter is created from getArguments, so it takes its request parameters from
        // whatever Bundle the fragment was opened with; it is kept under the "presenter" key.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<BasePageListPresenter>() {
            @Override
            public CommentUserPresenter call() {
                return new CommentUserPresenter(getArguments());
            }
        });
    }
}
