/*
 * Loads pages of hot songs through the PlaySingAPI service found via ServiceLocator and subscribes
 * the caller's subscriber directly, with no mapping and no leading placeholder, so each page
 * reaches the callback exactly as getHotSongs emits it.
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

public class PlaySingFeedLoader extends PageListPresenter<FeedBase> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlaySingFeedLoader(int listViewId) {

    }

    /**
     * Unless PatchProxy reports support and returns its own Subscription, offset and limit go to
     * getHotSongs unchanged, and the returned Subscription lets the caller cancel the pending
     * page.
     */
    @Override
    public rx.Subscription fetchPage(int offset, int limit, Subscriber<List<FeedBase>> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{offset, limit, callback}, this, changeQuickRedirect, false, 22373, new Class[]{int.class, int.class, Subscriber.class}, rx.Subscription.class);
        if (proxyResult.isSupported) {
            return (rx.Subscription) proxyResult.result;
        }
        return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getHotSongs(offset, limit)
                .subscribe(callback);
    }

}
