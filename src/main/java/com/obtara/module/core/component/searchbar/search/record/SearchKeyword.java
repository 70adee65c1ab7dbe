/*
 * Holds one search-history string; it is set once in the constructor and only read afterwards.
 */
package com.obtara.module.core.component.searchbar.search.record;

public class SearchKeyword {

    private String keyword;

    public SearchKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

}
