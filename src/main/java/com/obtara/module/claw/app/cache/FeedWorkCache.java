/*
 * Keeps one process-wide list of FeedWorkInfo items without duplicates. getInstance lazily creates
 * the single instance, addWork appends only unseen items, and clear empties the list. Every caller
 * shares that same list through the singleton.
 */
package com.obtara.module.claw.app.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedWorkCache {

    private static FeedWorkCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<FeedWorkInfo> works = new ArrayList<>();

    private FeedWorkCache() {
        new ArrayList<>();
    }

    public static FeedWorkCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14549, new Class[0], FeedWorkCache.class)) {
            return (FeedWorkCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14549, new Class[0], FeedWorkCache.class);
        }
        // The null check runs once outside the lock and again inside it, so two threads racing
        // here still build only one instance.
        if (instance == null) {
            synchronized (FeedWorkCache.class) {
                if (instance == null) {
                    instance = new FeedWorkCache();
                }
            }
        }

        return instance;
    }

    public void addWork(FeedWorkInfo workInfo) {
        if (PatchProxy.isSupport(new Object[]{workInfo}, this, changeQuickRedirect, false, 14551, new Class[]{FeedWorkInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workInfo}, this, changeQuickRedirect, false, 14551, new Class[]{FeedWorkInfo.class}, Void.TYPE);
            return;
        }
        // contains compares items with FeedWorkInfo.equals in a linear scan, so adding the same
        // item twice keeps one copy. A null item is likewise kept only once.
        if (!works.contains(workInfo)) {
            works.add(workInfo);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14553, new Class[0], Void.TYPE);
            return;
        }
        works.clear();
    }
}
