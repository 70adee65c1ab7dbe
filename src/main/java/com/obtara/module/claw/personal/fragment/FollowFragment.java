/*
 * Shows a paged list of users this account follows on top of BasePageListFragment, using raw
 * generic types. Its empty state has an image plus text, and a network error also raises a
 * snackbar. Presenter and adapter are fetched from ObjectProvider under fixed keys, and the
 * adapter is built around getPresenter's result. The presenter factory also stores its result in
 * mPresenter, which onEvent reads to find the row a ReportItem refers to. The fields that onEvent
 * reads are therefore filled only after getPresenter has run its factory once.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.adapter.FansAdapter;
import com.obtara.module.claw.personal.model.FansAndFollowModel;
import com.obtara.module.claw.personal.presenter.FansAndFollowPresenter;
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

public class FollowFragment extends BasePageListFragment {

    /**
     * This is assigned only inside the presenter factory, so it stays null until getPresenter has
     * created the presenter on this fragment.
     */
    private FansAndFollowPresenter mPresenter;

    @Override
    public void setupFragmentComponent(@androidx.annotation.NonNull AppComponent appComponent) {
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout pagingLoadView, RecyclerViewWithFooter listView, View emptyView) {
        // This is called after the base method so the pull setting chosen here is the last one
        // applied to the layout.
        PagingView rv = super.getDefaultListView(pagingLoadView, listView, emptyView);
        pagingLoadView.setPullEnabled(false, true);
        return rv;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer() {

            @Override
            public void showEmptyState(CbRefreshLayout pagingLoadView) {
                // The drawable and text are set together before showEmptyView, so the view shows
                // them as soon as it appears.
                pagingLoadView.setEmptyImageAndText(R.drawable.ic_follow_empty, "涨粉，先从关注他人做起~");
                pagingLoadView.showEmptyView();
            }

            @Override
            public void updateFooter(PagingPresenter d, RecyclerViewWithFooter footer) {
                // With zero items the end text is blank so the footer stays empty beside the empty
                // view; with any items it reads "no more".
                if (d.getItemCount() <= 0) footer.setEnd("");
                else footer.setEnd("没有更多了~");
            }


            @Override
            public void showNetworkError(CbRefreshLayout pagingLoadView) {

                // The snackbar is added on top of the base class's own network-error display,
                // which still runs.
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
        // When the item is not selected, the loop matches its name against each row's user id,
        // copies its count into the first matching row's relation, and stops there. A selected
        // item triggers a full reload instead.
        if (!reportItem.isSelected()) {
            for (FansAndFollowModel mFans : mPresenter.getItems()) {
                String userId = reportItem.getName();
                if (mFans.getUserInfo().getUserid().equals(userId)) {
                    mFans.setRelation(reportItem.getCount());
                    break;
                }
            }
            // The whole adapter is refreshed rather than one position, because the loop does not
            // keep the matched index.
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
        // The factory runs through getPresenter, so the adapter and mPresenter refer to the
        // presenter stored under "presenter".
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
    protected FansAndFollowPresenter getPresenter() {
        // The factory both returns the new presenter and keeps it in mPresenter, so onEvent can
        // reach its items without another lookup.
        return ObjectProvider.of(this)
                .getOrCreate("presenter", new Func0<FansAndFollowPresenter>() {
                    @Override
                    public FansAndFollowPresenter call() {
                        mPresenter = new FansAndFollowPresenter(FollowFragment.this);
                        return mPresenter;
                    }
                });
    }
}
