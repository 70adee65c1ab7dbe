/*
 * Paged list inside a PlayBondDialogFragment backed by a WorkRelatedPresenter, which takes the
 * parent's work info when it is created through ObjectProvider. The adapter gets that presenter
 * and this fragment, pulling is limited through setPullEnabled, and each resume logs a show
 * report.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.adapter.PlayBondTeamworkAdapter;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;
import com.obtara.module.claw.audiofeed.presenter.WorkRelatedPresenter;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListFragment;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

import rx.functions.Func0;

public class PlayBondTeamworkFragment extends BasePageListFragment {
    /**
     * Assigned only inside the getPresenter factory, and null before it runs.
     */
    private WorkRelatedPresenter mPresenter;


    @Override
    protected BaseRecyclerAdapter getAdapter() {
        return ObjectProvider.of(this).getOrCreate("adapter", new Func0<PlayBondTeamworkAdapter>() {
            @Override
            public PlayBondTeamworkAdapter call() {
                return new PlayBondTeamworkAdapter(getPresenter(), PlayBondTeamworkFragment.this);
            }
        });
    }


    @Override
    protected PagingView getDefaultListView(CbRefreshLayout cbRefreshLayout, RecyclerViewWithFooter recyclerViewWithFooter, View emptyView) {
        PagingView pagingView = super.getDefaultListView(cbRefreshLayout, recyclerViewWithFooter, emptyView);
        // The first flag is false and the second true, so one of the two pull settings stays on.
        cbRefreshLayout.setPullEnabled(false, true);
        return pagingView;
    }

    @Override
    protected PagingListView.EmptyViewRenderer getEmptyViewRender() {
        // Only showNetworkError is overridden; it keeps the default offline view and then hides
        // its retry button.
        return new PagingListView.EmptyViewRenderer(){
            @Override
            public void showNetworkError(final CbRefreshLayout cbRefreshLayout) {
                super.showNetworkError(cbRefreshLayout);
                cbRefreshLayout.getEmptyView().findViewById(R.id.retry_btn).setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The report fires on every resume, including returns from other screens, not only the
        // first show.
        ActionNodeReport.reportShow("合作过浮层");
    }

    @NonNull
    @Override
    protected WorkRelatedPresenter getPresenter() {
        return ObjectProvider.of(this).getOrCreate("presenter", new Func0<WorkRelatedPresenter>() {
            @Override
            public WorkRelatedPresenter call() {
                // A parent other than PlayBondDialogFragment makes the cast throw; without a
                // parent or work info the presenter is returned without setWorkInfo.
                PlayBondDialogFragment playBondDialogFragment = ((PlayBondDialogFragment) getParentFragment());
                mPresenter = new WorkRelatedPresenter();
                if (playBondDialogFragment != null && playBondDialogFragment.getWorkInfo() != null) {
                    mPresenter.setWorkInfo(playBondDialogFragment.getWorkInfo());
                }
                return mPresenter;
            }
        });
    }
}
