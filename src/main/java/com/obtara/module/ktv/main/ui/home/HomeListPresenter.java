/*
 * Serves the home song list from the bundled song_list.json asset as one final page.
 */
package com.obtara.module.ktv.main.ui.home;

import com.tortavio.models.Song;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HomeListPresenter extends BasePageListPresenter<Song> {
    @Override
    protected Subscription fetchPage(int offset, final int limit, Subscriber<List<Song>> observer) {
        // offset and limit are ignored: each call rereads and parses the whole asset on the
        // calling thread, then emits the full list once and completes.
        String json = AppFileUtil.readAssetText(ArmsUtils.getContext(), "song_list.json");
        // The anonymous TypeToken subclass keeps the List<Song> element type for Gson, which
        // erasure would otherwise lose.
        List<Song> songList = new Gson().fromJson(json, new TypeToken<List<Song>>() {
        }.getType());
        return Observable.just(songList).subscribe(observer);
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
