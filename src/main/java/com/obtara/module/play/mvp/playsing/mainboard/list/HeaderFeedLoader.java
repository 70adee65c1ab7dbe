/*
 * Loads pages of hot songs through the PlaySingAPI service found via ServiceLocator and hands each
 * page to the caller's subscriber. The first page, at offset zero, passes through a mapping
 * function that puts a null entry at its front, while later pages pass straight through. Each
 * method first asks PatchProxy and returns the proxy's result when it reports support.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class HeaderFeedLoader extends PageListPresenter<FeedBase> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HeaderFeedLoader(int listViewId) {

    }

    /**
     * Both branches pass offset and limit to getHotSongs unchanged, and the returned Subscription
     * lets the caller cancel a pending page.
     */
    @Override
    public rx.Subscription fetchPage(int offset, int limit, Subscriber<List<FeedBase>> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{offset, limit, callback}, this, changeQuickRedirect, false, 22374, new Class[]{int.class, int.class, Subscriber.class}, rx.Subscription.class);
        if (proxyResult.isSupported) {
            return (rx.Subscription) proxyResult.result;
        }
        // Only offset zero gets the placeholder, so it appears once at the top of the list rather
        // than once per page.
        if (offset == 0) {
            return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                    .getHotSongs(offset, limit)
                    .map(new Func1<List<FeedBase>, List<FeedBase>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // Changes and returns the same list, so the list must accept an insertion
                        // at index zero and a null element. The placeholder is not counted in
                        // limit: a first page fetched with limit 20 that returns 20 songs reaches
                        // the callback as 21 items, with null at index 0 and the songs at 1 to 20,
                        // and an empty result becomes a one-item list.
                        public List<FeedBase> insertHeader(List<FeedBase> list) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 22375, new Class[]{List.class}, List.class);
                            if (proxyResult.isSupported) {
                                return (List<FeedBase>) proxyResult.result;
                            }
                            // The first page gets a leading null placeholder item
                            list.add(0, null);
                            return list;
                        }

                        @Override
                        public List<FeedBase> call(List<FeedBase> list) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 22376, new Class[]{Object.class}, Object.class);
                            if (proxyResult.isSupported) {
                                return (List<FeedBase>) proxyResult.result;
                            }
                            // call only delegates, keeping the insertion in one method.
                            return insertHeader(list);
                        }
                    })
                    .subscribe(callback);
        } else {
            return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                    .getHotSongs(offset, limit)
                    .subscribe(callback);
        }
    }

}
