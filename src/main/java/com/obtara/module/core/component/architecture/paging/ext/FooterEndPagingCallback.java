/*
 * Empty-view renderer for a paged list that marks the RecyclerViewWithFooter footer as ended once
 * paging finishes. It overrides the network-error and empty-data hooks with bodies that draw
 * nothing.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import com.cjj.loadmore.RecyclerViewWithFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.core.component.architecture.paging.DefaultListView;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.widget.pulltorefresh.CbRefreshLayout;

public class FooterEndPagingCallback<T> extends DefaultListView.EmptyViewRender<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void setFooterEnd(PagingPresenter<T> presenter, RecyclerViewWithFooter recyclerViewWithFooter) {
        // When a Robust patch supports this call, the patch runs instead of the body.
        if (PatchProxy.proxy(new Object[]{presenter, recyclerViewWithFooter}, this, changeQuickRedirect, false, 15234, new Class[]{PagingPresenter.class, RecyclerViewWithFooter.class}, Void.TYPE).isSupported) {
            return;
        }
        recyclerViewWithFooter.setEnd();
    }

    /**
     * Empty override, so an error view from the parent is replaced by nothing.
     */
    @Override
    public void showNetworkError(CbRefreshLayout refreshLayout) {
    }

    /**
     * Empty override, so no empty view is drawn either.
     */
    @Override
    public void showEmpty(CbRefreshLayout refreshLayout) {
    }

}
