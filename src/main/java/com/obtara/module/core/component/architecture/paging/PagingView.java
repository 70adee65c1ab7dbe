/*
 * Callbacks a presenter sends after its list changes; isEnded tells the view whether to show the
 * end footer instead of loading.
 */
package com.obtara.module.core.component.architecture.paging;

public interface PagingView {

    /**
     * 当数据集发生改变
     */
    void onDataSetChanged(boolean isEnded);

    void onItemRemoved(boolean isEnded, int position);

    void onItemRangeInserted(boolean isEnded, int position, int size);

    void onItemRangeChanged(int position, int itemCount);

    void onLoadError();

    void reset();

}
