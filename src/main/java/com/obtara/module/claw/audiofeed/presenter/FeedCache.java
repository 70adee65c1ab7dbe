/*
 * Holds the latest ranking list in one static field, so the second-level ranking page can show it
 * without a new request; clear drops the reference to free memory.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.List;

/**
 * 排行一级页缓存
 */
public class FeedCache {

    public static List<FeedWorkInfo> cachedList;

    public static void setCachedList(List<FeedWorkInfo> cachedList) {
        FeedCache.cachedList = cachedList;
    }

    public static List<FeedWorkInfo> getCachedList() {
        return cachedList;
    }

    //内存释放
    public static void clear(){
        cachedList = null;
    }
}
