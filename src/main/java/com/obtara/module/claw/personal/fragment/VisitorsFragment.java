/*
 * Paged list of VisitorModel entries built on BasePageListFragment. The adapter and presenter come
 * from ObjectProvider under fixed keys, and the adapter is built with the presenter.
 * getDefaultListView takes the base list view and sets the refresh layout's pull flags.
 * getEmptyViewRender supplies the empty text, a snackbar on network errors and the end-of-list
 * footer text. A page-show event is reported from setupFragmentComponent.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.claw.personal.adapter.VisitorsAdapter;
import com.obtara.module.claw.personal.model.VisitorModel;
import com.obtara.module.claw.personal.presenter.VisitorsPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

/**
 * @Description: 谁看过我界面
 */
public class VisitorsFragment extends BasePageListFragment<VisitorModel> {
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // The show report is tied to this callback, so it is sent each time the base class invokes
        // setupFragmentComponent.
        ActionNodeReport.reportShow("谁看过我页");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    protected BaseRecyclerAdapter getAdapter() {
        // The VisitorsAdapter is built with the presenter only when nothing is stored under
        // "adapter", so later calls return the same instance.
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<VisitorsAdapter>() {
            @Override
            public VisitorsAdapter call() {
                return new VisitorsAdapter(getPresenter());
            }
        });
    }

    @Override
    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter footer, View emptyView) {
        PagingView listView = super.getDefaultListView(refreshLayout, footer, emptyView);
        // Passes true as the second flag, unlike PersonalWorksFragment, which passes false for
        // both.
        refreshLayout.setPullEnabled(false, true);
        return listView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer<VisitorModel> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<VisitorModel>() {
            @Override
            public void showEmptyState(CbRefreshLayout cbRefreshLayout) {
                // The empty state shows text only, with no image.
                cbRefreshLayout.setEmptyText("暂无访问记录");
                cbRefreshLayout.showEmptyView();
            }

            @Override
            public void showNetworkError(CbRefreshLayout cbRefreshLayout) {
                // Shows a snackbar, then runs the default network-error handling.
                SnackbarUtils.showSnackbar("当前网络不给力");
                super.showNetworkError(cbRefreshLayout);
            }

            @Override
            public void updateFooter(PagingPresenter<VisitorModel> pagingPresenter, RecyclerViewWithFooter recyclerViewWithFooter) {
                // With no items the end text is empty, so no "no more" label appears under an
                // empty list. Otherwise the fixed end-of-list text is shown.
                if (pagingPresenter.getItemCount() <= 0) {
                    recyclerViewWithFooter.setEnd("");
                } else {
                    recyclerViewWithFooter.setEnd("没有更多了~");
                }
            }
        };
    }

    @NonNull
    @Override
    protected VisitorsPresenter getPresenter() {
        // The presenter is bound to this fragment and created only when nothing is stored under
        // "presenter", so the adapter and base class share one instance.
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<VisitorsPresenter>() {
            @Override
            public VisitorsPresenter call() {
                return new VisitorsPresenter(VisitorsFragment.this);
            }
        });
    }
}
