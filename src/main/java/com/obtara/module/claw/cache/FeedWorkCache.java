/*
 * Holds two in-memory lists of FeedWorkInfo, one for pending works and one for finished works, in
 * a lazily created shared instance. addPending and addFinished append an item only if the list
 * does not already contain an equal one, judged by FeedWorkInfo.equals. Each clear method empties
 * one list. The getters return the live lists, so changes made through them are seen by every user
 * of the cache. Adding an item to one list never removes it from the other.
 */
package com.obtara.module.claw.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态作品缓存（单例），分别保存待处理与已完成的作品
 */
public class FeedWorkCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<FeedWorkInfo> finishedWorks = new ArrayList<>();
    private List<FeedWorkInfo> pendingWorks = new ArrayList<>();
    private static FeedWorkCache instance;

    private FeedWorkCache() {
    }

    /**
     * The outer null test skips the lock after the first creation. The inner test, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static FeedWorkCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 14089, new Class[0], FeedWorkCache.class);
        if (result.isSupported) {
            return (FeedWorkCache)result.result;
        } else {
            if (instance == null) {
                synchronized(FeedWorkCache.class) {
                    if (instance == null) {
                        instance = new FeedWorkCache();
                    }
                }
            }

            return instance;
        }
    }

    public void addPending(FeedWorkInfo workInfo) {
        if (!PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 14091, new Class[]{FeedWorkInfo.class}, Void.TYPE).isSupported) {
            // contains scans the whole list, so each add takes time that grows with the list's
            // size.
            if (!this.pendingWorks.contains(workInfo)) {
                this.pendingWorks.add(workInfo);
            }
        }
    }

    public void addFinished(FeedWorkInfo workInfo) {
        if (!PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 14090, new Class[]{FeedWorkInfo.class}, Void.TYPE).isSupported) {
            if (!this.finishedWorks.contains(workInfo)) {
                this.finishedWorks.add(workInfo);
            }
        }
    }

    public List<FeedWorkInfo> getPendingWorks() {
        return this.pendingWorks;
    }

    public List<FeedWorkInfo> getFinishedWorks() {
        return this.finishedWorks;
    }

    public void clearPending() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14093, new Class[0], Void.TYPE).isSupported) {
            this.pendingWorks.clear();
        }
    }

    public void clearFinished() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14092, new Class[0], Void.TYPE).isSupported) {
            this.finishedWorks.clear();
        }
    }
}
