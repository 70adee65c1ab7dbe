/*
 * Loads pages of KtvSong entries through the PlaySingAPI service and converts each page into
 * FeedBase items before handing it to the caller's subscriber. This gives the list the same
 * FeedBase element type as the other loaders in this package. No placeholder is added at any
 * offset. Each method returns the PatchProxy result instead of running its body when the proxy
 * reports support.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

public class KtvSongFeedLoader extends PageListPresenter<FeedBase> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KtvSongFeedLoader(int listViewId) {

    }

    /**
     * offset and limit go to getKtvSongList unchanged. The mapping runs on each emitted page
     * before the callback sees it, and the returned Subscription lets the caller cancel the
     * request.
     */
    @Override
    public rx.Subscription fetchPage(int offset, int limit, Subscriber<List<FeedBase>> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{offset, limit, callback}, this, changeQuickRedirect, false, 22313, new Class[]{int.class, int.class, Subscriber.class}, rx.Subscription.class);
        if (proxyResult.isSupported) {
            return (rx.Subscription) proxyResult.result;
        }
        return ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getKtvSongList(offset, limit)
                .map(new Func1<List<KtvSong>, List<FeedBase>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Each KtvSong is wrapped in a fresh FeedBase through setKtvSong, keeping
                    // order and size, so three songs become three items with item i holding song
                    // i, and an empty page becomes an empty list.
                    public List<FeedBase> toFeedList(List<KtvSong> ktvSongs) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ktvSongs}, this, changeQuickRedirect, false, 22314, new Class[]{List.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List<FeedBase>) proxyResult.result;
                        }
                        // A new ArrayList leaves the list emitted by the service untouched.
                        List<FeedBase> list = new ArrayList<>();
                        for (int i = 0; i < ktvSongs.size(); i++) {
                            FeedBase item = new FeedBase();
                            item.setKtvSong(ktvSongs.get(i));
                            list.add(item);
                        }
                        return list;
                    }

                    @Override
                    public List<FeedBase> call(List<KtvSong> ktvSongs) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ktvSongs}, this, changeQuickRedirect, false, 22315, new Class[]{Object.class}, Object.class);
                        if (proxyResult.isSupported) {
                            return (List<FeedBase>) proxyResult.result;
                        }
                        // call only delegates, so toFeedList stays the single place that holds the
                        // conversion.
                        return toFeedList(ktvSongs);
                    }
                })
                .subscribe(callback);
    }

}
