/*
 * Paging view renderer that shows nothing for network errors or empty results, and marks the list
 * footer as ended whenever it is asked to update, whatever the presenter's state.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.obtara.module.core.component.architecture.paging.PagingListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class DefaultPagingCallback<T> extends PagingListView.EmptyViewRenderer<T> {

    @Override
    public void showNetworkError(CbRefreshLayout refreshLayout) {
    }

    @Override
    public void showEmptyState(CbRefreshLayout refreshLayout) {
    }

    @Override
    public void updateFooter(PagingPresenter<T> presenter, RecyclerViewWithFooter recyclerView) {
        recyclerView.setEnd();
    }
}
