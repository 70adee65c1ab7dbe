package com.cjj.loadmore;

/**
 * Called when a RecyclerViewWithFooter in the loading state is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
