/*
 * Callbacks a paging presenter uses to tell its list view about refresh state, has-more state and
 * changed item ranges.
 */
package com.obtara.module.core.component.architecture.paging;

public interface PagingController {

	void setPageRange(int offset, int count);

	void setRefreshing(boolean refreshing);

	void setHasMore(boolean hasMore, int trailingCount);

	void updateLoadState(boolean hasMore, int pos, int count);

	void loadNextPage();

	void reset();

}
