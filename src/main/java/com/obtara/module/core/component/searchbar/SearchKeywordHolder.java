/*
 * Keeps the last match keyword and search keyword in one shared instance. Both start as null, and
 * each setter simply replaces its value, with no synchronization on the fields.
 */
package com.obtara.module.core.component.searchbar;

/**
 * 管理搜索的Keyword the Singleton
 *
 */
public class SearchKeywordHolder {

    /**
     * Volatile, so a thread that passes the unsynchronized null check sees a fully built instance.
     */
    private static volatile SearchKeywordHolder instance = null;
    private String matchKeyword;
    private String searchKeyword;

    private SearchKeywordHolder() {
    }

    public static SearchKeywordHolder getInstance() {
        if (instance == null) {

            synchronized (SearchKeywordHolder.class) {
                if (instance == null) {
                    instance = new SearchKeywordHolder();
                }
            }
        }
        return instance;
    }

    public String getMatchKeyword() {
        return matchKeyword;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }


    public void setMatchKeyword(String matchKeyword) {
        this.matchKeyword = matchKeyword;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

}
