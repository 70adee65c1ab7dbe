/*
 * Keeps a disk-backed list of songs already sung, stored in the "song" storage under a single
 * cache key, and shared through one instance from getInstance. saveSong and saveSongWithTimestamp
 * write a song under its disk key on the io scheduler, then post a ClickNumberChangeEvent on the
 * RxBus once the write succeeds. deleteSong removes a song by that same key. loadSongs reads the
 * whole list back and sorts it. It then deletes from storage every entry past maxSongs and drops
 * duplicate keys before emitting the list. Every read and write uses the same storage name and
 * cacheKey, which is why a load sees earlier saves.
 */
package com.obtara.module.play.mvp.playsing.record.cache;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ClickNumberChangeEvent;
import com.obtara.module.record.db.storage.StorageProvider;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * 已唱歌曲缓存
 */
public class SongCache {
    private static SongCache instance;

    /**
     * Namespace passed as the second argument to every get, put and remove on the "song" storage.
     */
    private String cacheKey = "PlaySingSong";
    /**
     * Cap on the songs loadSongs returns; entries beyond it after sorting are also deleted from
     * storage.
     */
    private int maxSongs = 100;

    private SongCache() {
    }

    public static SongCache getInstance() {
        if (instance == null) {
            instance = new SongCache();
        }
        return instance;
    }

    /**
     * 从本地加载已唱歌曲缓存
     *
     * @return 已唱歌曲列表
     */
    public Observable<List<Song>> loadSongs() {
        // The work runs on whatever scheduler the caller subscribes on. Any exception is
        // logged and passed to the subscriber's onError.
        return Observable.create(new Observable.OnSubscribe<List<Song>>() {
            @Override
            public void call(Subscriber<? super List<Song>> subscriber) {
                List<Song> songs;
                try {
                    songs = StorageProvider.getStorage("song").getList(cacheKey, Song.class);
                    try {
                        // The property asks the JDK sort for its older merge sort, which does not
                        // check the comparator contract. An IllegalArgumentException from the sort
                        // is caught, and the list goes on in whatever order the sort left it.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        // A null list from storage makes this call throw a NullPointerException,
                        // which reaches the outer catch and is sent to onError.
                        Collections.sort(songs);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (ValidationUtils.isNotEmptyCollection(songs)
                            && songs.size() > maxSongs) {
                        // With 130 stored songs, indices 100 to 129 are removed from storage one
                        // at a time. A failed remove is only printed, so the rest are still tried.
                        for (int i = maxSongs; i < songs.size(); i++) {
                            try {
                                StorageProvider.getStorage("song").remove(songs.get(i).getKeyForDisk(), cacheKey);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // subList is a view over the sorted list, so the iterator removals below
                        // also change that list.
                        songs = songs.subList(0, maxSongs);
                    }
                    //防止传过来的Songs有重复的
                    if (ValidationUtils.isNotEmptyCollection(songs)) {
                        // Duplicates are checked by getKeyForDisk. Because this runs after
                        // sorting, the first song in sort order wins; for keys A, B, A the result
                        // is A, B. This runs after the trim, so the result can hold fewer than
                        // maxSongs songs.
                        Set set = new HashSet();
                        Iterator iterator = songs.iterator();
                        while (iterator.hasNext()) {
                            if (!set.add(((Song) iterator.next()).getKeyForDisk())) {
                                iterator.remove();
                            }
                        }
                    }
                    subscriber.onNext(songs);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Does nothing when the key is empty or the song is null. The timestamp is written into the
     * caller's Song object at once, before the background write starts. An IOException from put is
     * rethrown and reaches the ErrorToastSubscriber as an error, and in that case no event is
     * posted.
     */
    public void saveSongWithTimestamp(final String key, final Song song, long timestamp) {
        if (!TextUtils.isEmpty(key) && !ValidationUtils.isNull(song)) {
            song.setLocalSaveTimestamp(timestamp);
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        StorageProvider.getStorage("song").put(key, cacheKey, song);
                        RxBus.getInstance().post(new ClickNumberChangeEvent());
                    } catch (IOException e) {
                        throw Exceptions.propagate(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Object>() {
            });
        }

    }

    /**
     * The song must not be null here, because getKeyForDisk is called before the null check in
     * saveSongWithTimestamp. The timestamp is the current wall-clock time in ms.
     */
    public void saveSong(Song song) {
        saveSongWithTimestamp(song.getKeyForDisk(), song, System.currentTimeMillis());
    }

    /**
     * Removes under the same disk key and cacheKey that saveSong writes. An IOException is only
     * printed, never passed to the subscriber, and no change event is posted.
     */
    public void deleteSong(final Song song) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    StorageProvider.getStorage("song").remove(song.getKeyForDisk(), cacheKey);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Object>() {
        });
    }

}
