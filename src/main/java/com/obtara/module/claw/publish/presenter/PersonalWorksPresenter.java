/*
 * Loads a user's works page by page for a paged list. fetchPage requests a page from the feed-work
 * service and converts each response into a list for the subscriber. It keeps the last item's feed
 * id as the cursor for the next request and copies every returned item into the shared
 * finished-work cache. A reload (mode 0) first clears the cache's finished entries. Each patched
 * method first offers its call to PatchProxy and returns that result when a patch supports it.
 */
package com.obtara.module.claw.publish.presenter;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.claw.app.api.FeedWorkApi;
import com.obtara.module.claw.cache.FeedWorkCache;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.core.volley.locator.ServiceLocator;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class PersonalWorksPresenter extends PageListPresenter<FeedWorkInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId = "";
    private String lastFeedId = "";
    private String source = "";

    public PersonalWorksPresenter(Bundle bundle, String source) {
        // Reads the user id from the bundle's "key_user_id" entry. The cast fails if that entry is
        // not a String, and a missing entry replaces the empty default with null.
        userId = (String) bundle.getSerializable("key_user_id");
        this.source = source;
    }

    @Override
    public Subscription fetchPage(final int mode, int count, Subscriber<List<FeedWorkInfo>> emitter) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode), new Integer(count), emitter}, this, changeQuickRedirect, false, 14563, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // mode 0 reloads the list from the start
        String direction = mode == 0 ? "pulldown" : "pullup";
        // The cursor is read when the request is built and updated only when a page arrives.
        return ServiceLocator.getInstance().getService(FeedWorkApi.class).getFeedWorkList(direction, userId, lastFeedId, "work", source).map(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object o) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 14565, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return processWrapper((FeedWorkInfoWrapper) o);
            }

            public List<FeedWorkInfo> processWrapper(FeedWorkInfoWrapper wrapper) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{wrapper}, this, changeQuickRedirect, false, 14564, new Class[]{FeedWorkInfoWrapper.class}, List.class);
                if (result.isSupported) {
                    return (List) result.result;
                }

                // The cache is cleared only once a reload response arrives, so a failed reload
                // leaves it untouched.
                if (mode == 0) {
                    FeedWorkCache.getInstance().clearFinished();
                }

                List<FeedWorkInfo> data = wrapper.getData();
                // A null or empty page leaves the cursor unchanged. If items with feed ids a, b
                // and c arrive, lastFeedId becomes c, and the next call sends c.
                if (data != null && data.size() != 0) {
                    lastFeedId = data.get(data.size() - 1).getFeedid();
                    for (int index = 0; index < data.size(); ++index) {
                        FeedWorkCache.getInstance().addFinished(data.get(index));
                    }
                }
                // A null data list is passed to the subscriber unchanged.
                return wrapper.getData();
            }
        }).subscribe(emitter);
    }

}
