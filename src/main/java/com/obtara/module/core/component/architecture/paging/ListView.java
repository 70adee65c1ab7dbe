/*
 * Callbacks a list presenter uses to report data changes and load errors to the view that displays
 * them.
 */
package com.obtara.module.core.component.architecture.paging;

public interface ListView {

    void onDataReset(boolean hasMore);

    void onItemRemoved(boolean hasMore, int listPosition);

    void onItemsInserted(boolean hasMore, int positionStart, int itemCount);

    void notifyItemRangeChanged(int positionStart, int itemCount);

    void showError();

    void clearAdapter();
}
