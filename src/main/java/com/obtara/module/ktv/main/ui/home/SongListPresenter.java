/*
 * Supplies song pages to the paging base class by reading a bundled JSON asset, parsing it with
 * Gson into songs and emitting them to the subscriber.
 */
package com.obtara.module.ktv.main.ui.home;

import com.tortavio.models.Song;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SongListPresenter extends PageListPresenter<Song> {
    /**
     * Read by PatchProxy to decide whether a loaded patch replaces the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected Subscription fetchPage(int page, final int size, Subscriber<List<Song>> emitter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(page), Integer.valueOf(size), emitter}, this, changeQuickRedirect, false, 18715, new Class[]{Integer.TYPE, Integer.TYPE, Subscriber.class}, Subscription.class);
        // When a patch handles the call, its Subscription is returned and the asset is never read.
        if (proxy.isSupported) {
            return (Subscription) proxy.result;
        }

        List<Song> movies;

        // page and size are unused, so each call returns the whole file.
        String data = FileHelper.readAssetText(ArmsUtils.getContext(), "song_list.json");
        movies = new Gson().fromJson(data, new TypeToken<List<Song>>() {
        }.getType());
        // The list is emitted once, then completion is signalled to emitter.
        return Observable.just(movies).subscribe(emitter);
    }

    @Override
    public boolean isEnded() {
        // 模拟无限滚动
        return true;
    }

}
