/*
 * Hosts a pull-to-refresh paged list. It inflates a shared layout and builds a PagingView over the
 * refresh layout, the RecyclerView with footer and the loading view. It attaches that view to the
 * subclass's presenter and starts the first load. Subclasses supply the presenter and the adapter.
 * On destroy the view is reset and detached, which also unsubscribes pending requests.
 */
package com.obtara.module.core.component.architecture.paging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.jess.arms.base.BaseFragment;
import com.obtara.common.sdk.utils.ProxyStubs;
import com.obtara.module.core.R;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public abstract class BaseListFragment<T> extends BaseFragment {

    private PagingView mView;

    /**
     * Returns a stub when the fragment has no view yet, so callers always get a PagingView.
     * Otherwise it looks up the three views by id in common_list_layout and hands them to
     * getDefaultListView.
     */
    protected PagingView getContractView() {
        if (getView() == null) {
            return ProxyStubs.createStub(PagingView.class);
        }
        View view = getView();
        CbRefreshLayout refreshLayout = (CbRefreshLayout) view.findViewById(R.id.swipe_refresh);
        RecyclerViewWithFooter recyclerView = (RecyclerViewWithFooter) view.findViewById(R.id.recycler_view);
        View loading = view.findViewById(R.id.loading);

        // The empty renderer is installed only when a PagingListView is returned; a subclass that
        // returns another PagingView gets none.
        PagingView contractView = getDefaultListView(refreshLayout, recyclerView, loading);
        if (contractView instanceof PagingListView) {
            ((PagingListView) contractView).setEmptyRender(getEmptyViewRender());
        }
        return contractView;
    }

    /**
     * Called in onViewCreated, in onDestroy and by getDefaultListView, so it should return the
     * same instance each time; otherwise detachView would reach a presenter other than the one
     * that was attached.
     */
    protected abstract @NonNull PagingPresenter<T> getPresenter();

    protected abstract BaseRecyclerAdapter<T> getAdapter();

    protected PagingView getDefaultListView(CbRefreshLayout refreshLayout, RecyclerViewWithFooter listView, View loading) {
        return new PagingListView<>(refreshLayout, listView, loading, getAdapter(), getPresenter());
    }

    protected PagingListView.EmptyViewRenderer<T> getEmptyViewRender() {
        return new PagingListView.EmptyViewRenderer<>();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_list_layout, container, false);
    }

    @Override
    public void onDestroy() {
        getPresenter();
        if (mView != null) {
            mView.reset();
            getPresenter().detachView(mView);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mView is kept so onDestroy can reset and detach the same view attached here. Attaching
        // comes before reload so the first page's callbacks reach this view.
        mView = getContractView();
        getPresenter().attachView(mView);
        getPresenter().reload();
    }
}
