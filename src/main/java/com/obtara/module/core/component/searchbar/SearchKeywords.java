/*
 * Holds two keyword strings for the whole process, reached through one lazily created instance.
 * The setters and getters do no validation, so the values may be null.
 */
package com.obtara.module.core.component.searchbar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 保存用户输入的关键字
 */
public class SearchKeywords {

    private String matchKeyword;
    private String recordKeyword;

    /**
     * 单例模式
     */
    public static SearchKeywords getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15402,
                new Class[0], SearchKeywords.class);
        if (proxyResult.isSupported) {
            return (SearchKeywords) proxyResult.result;
        }
        // Double-checked locking: the unlocked check skips synchronization once the instance
        // exists, and the locked re-check stops two threads from each constructing one.
        if (instance == null) {
            synchronized(SearchKeywords.class){
                if (null == instance) {
                    instance = new SearchKeywords();
                }
            }
        }
        return instance;
    }

    private SearchKeywords() {
    }

    public String getMatchKeyword() {
        return matchKeyword;
    }

    public String getRecordKeyword() {
        return recordKeyword;
    }

    public void setMatchKeyword(String matchKeyword) {
        this.matchKeyword = matchKeyword;
    }

    public void setRecordKeyword(String recordKeyword) {
        this.recordKeyword = recordKeyword;
    }

    /**
     * Volatile so that a thread passing the unlocked check sees a fully constructed instance.
     */
    private static volatile SearchKeywords instance;
    public static ChangeQuickRedirect changeQuickRedirect;
}
