/*
 * Contract between a paged data source and its list: the adapter reads items through it, and the
 * list view drives reload and loadMore.
 */
package com.obtara.module.core.component.architecture.paging;

import java.util.List;

public interface PagingPresenter<T> {

    void attachView(PagingView pagingView);

    void detachView(PagingView pagingView);

    int getItemCount();

    void reload();

    /**
     * 在底部加载更多元素
     */
    void loadMore();

    int getItemViewType(int position);

    /**
     * remove已经渲染的元素并刷新
     */
    int removeItem(T item);

    T getItem(int position);

    List<T> getItems();
}
