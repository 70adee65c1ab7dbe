/*
 * Shows a paged list of FansAndFollowModel users on top of BasePageListFragment, with its own pull
 * setting, empty-state text, footer text and network-error snackbar. The presenter and adapter
 * both come from ObjectProvider under the keys "presenter" and "adapter". The adapter factory
 * calls getPresenter, so while the provider hands back stored objects, the adapter draws the same
 * FansAndFollowPager items that onEvent edits. ReportItem events either patch one row's relation
 * in place or reload the whole list.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.claw.personal.adapter.FansAdapter;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.presenter.FansAndFollowPager;
import com.obtara.module.claw.report.model.ReportItem;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import org.simple.eventbus.Subscriber;

import rx.functions.Func0;

public class FansFragment extends BasePageListFragment<FansAndFollowModel> {

    @Override
    public void setupFragmentComponent(@androidx.annotation.NonNull AppComponent appComponent) {
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout pagingLoadView, RecyclerViewWithFooter listView, View emptyView) {
        // The base class builds the view first, and only then are the pull settings changed on the
        // layout it used, so this call's values are the ones left in place.
        PagingView rv = super.getDefaultListView(pagingLoadView, listView, emptyView);
        pagingLoadView.setPullEnabled(false, true);
        return rv;
    }

    @Override
    protected PagingListView.EmptyViewRenderer<FansAndFollowModel> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<FansAndFollowModel>() {
            @Override
            public void showEmptyState(CbRefreshLayout pagingLoadView) {
                pagingLoadView.setEmptyText("没有用户哦~");
                pagingLoadView.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter<FansAndFollowModel> d, RecyclerViewWithFooter footer) {
                // An empty list gets a blank end text so the footer adds nothing under the empty
                // view, while one or more rows get the "no more" end text.
                if (d.getItemCount() <= 0) footer.setEnd("");
                else footer.setEnd("没有更多了~");
            }

            @Override
            public void showNetworkError(CbRefreshLayout pagingLoadView) {

                // The snackbar is shown and the default error handling still runs after it, so
                // both happen.
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(pagingLoadView);
            }
        };
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }


    @Subscriber
    public void onEvent(ReportItem reportItem) {
        // An unselected item edits one row: its name is compared to each row's user id, the first
        // match takes the item's count as its new relation, and the loop stops. A selected item
        // reloads the list from the presenter instead.
        if (!reportItem.isSelected()) {
            for (FansAndFollowModel mFans : getPresenter().getItems()) {
                String userId = reportItem.getName();
                if (mFans.getUserInfo().getUserid().equals(userId)) {
                    mFans.setRelation(reportItem.getCount());
                    break;
                }
            }
            // This runs even when no row matched, so every bound row is redrawn either way.
            getAdapter().notifyDataSetChanged();
        } else {
            getPresenter().reload();
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // The adapter is kept per fragment under the key "adapter", and the factory wraps the
        // presenter from getPresenter so both share one item list.
        return ObjectProvider.of(this)
                .getOrCreate("adapter", new Func0<FansAdapter>() {
                    @Override
                    public FansAdapter call() {
                        return new FansAdapter(getPresenter());
                    }
                });
    }

    @NonNull
    @Override
    protected FansAndFollowPager getPresenter() {
        // This uses the same keyed lookup as getAdapter; the factory hands this fragment to the
        // pager as its view.
        return ObjectProvider.of(this)
                .getOrCreate("presenter", new Func0<FansAndFollowPager>() {
                    @Override
                    public FansAndFollowPager call() {
                        return new FansAndFollowPager(FansFragment.this);
                    }
                });
    }
}
