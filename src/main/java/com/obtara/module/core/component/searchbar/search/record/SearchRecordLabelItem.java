/*
 * Single history row that carries the keyword list shown as tags and reports the label view type.
 */
package com.obtara.module.core.component.searchbar.search.record;

import java.util.List;

public class SearchRecordLabelItem implements ISectionItem {

    private List<SearchKeyword> mSearchWords;

    public SearchRecordLabelItem(List<SearchKeyword> searchWords) {
        mSearchWords = searchWords;
    }

    public List<SearchKeyword> getSearchWords() {
        return mSearchWords;
    }

    public void setSearchWords(List<SearchKeyword> searchWords) {
        mSearchWords = searchWords;
    }

    @Override
    public int getItemType() {
        // Makes the adapter build a SearchRecordLabelViewHolder for this row.
        return SearchRecordAdapter.TYPE_SEARCH_RECORD_LABEL;
    }
}
