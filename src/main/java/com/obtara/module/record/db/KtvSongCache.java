/*
 * Keeps a capped cache of KtvSong objects in the "k_song" storage, all under one group name.
 * Writes and removals are fire-and-forget on the RxJava io scheduler, with errors handed to
 * ErrorToastSubscriber. loadSongs returns a cold Observable that reads the whole group, sorts it
 * by KtvSong's natural order, deletes from storage every entry past the cap, and emits the trimmed
 * list. loadSong reads a single entry synchronously and returns null on any failure.
 */
package com.obtara.module.record.db;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.record.db.storage.StorageProvider;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class KtvSongCache {

    /**
     * Group name under which every song is stored; every read, write and removal in this class
     * passes it.
     */
    private String playSingKey = "PlaySingKSong";
    /**
     * Cap applied by loadSongs: with 150 stored songs, sorted indexes 100 to 149 are deleted from
     * storage and the emitted list holds 100.
     */
    private int maxSongCount = 100;

    private KtvSongCache() {
    }

    private static KtvSongCache instance;

    /**
     * Lazy singleton with no locking.
     */
    public static KtvSongCache getInstance() {
        if (null == instance) {
            instance = new KtvSongCache();
        }
        return instance;
    }

    public KtvSong loadSong(String key) {
        KtvSong result;
        try {
            // Any exception, including one from opening the storage, yields null instead of
            // propagating.
            result = StorageProvider.getStorage("k_song").get(key, playSingKey, KtvSong.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public Observable<List<KtvSong>> loadSongs() {
        // Nothing runs until subscription, and no scheduler is set here, so the disk work happens
        // on the subscribing thread.
        return Observable.create(new Observable.OnSubscribe<List<KtvSong>>() {
            @Override
            public void call(Subscriber<? super List<KtvSong>> subscriber) {
                try {
                    List<KtvSong> songList = StorageProvider.getStorage("k_song").getList(playSingKey, KtvSong.class);
                    try {
                        // Sets the process-wide property that selects legacy merge sort on JDKs
                        // honouring it, so a compareTo that breaks its contract does not throw.
                        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                        Collections.sort(songList);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    if (ValidationUtils.isNotEmptyCollection(songList) && songList.size() > maxSongCount) {
                        for (int i = maxSongCount; i < songList.size(); ++i) {
                            try {
                                // Deletion uses each song's disk key, so trimmed songs leave
                                // storage, not only the emitted list.
                                StorageProvider.getStorage("k_song").remove(songList.get(i).getKeyForDisk(), playSingKey);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // subList returns a view backed by the full list.
                        songList = songList.subList(0, maxSongCount);
                    }

                    if (!ValidationUtils.isNotEmptyCollection(songList)) {
                        // 去重
                        HashSet<String> set = new HashSet<>();
                        for (Iterator iterator = songList.iterator(); iterator.hasNext(); ) {
                            KtvSong song = (KtvSong) iterator.next();
                            if (!set.add(song.getKeyForDisk())) {
                                iterator.remove();
                            }
                        }
                    }

                    // A failed storage lookup or read goes to onError instead, while a failed sort
                    // or single deletion is only printed.
                    subscriber.onNext(songList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }


    public void saveSong(final String key, final KtvSong song, final long saveTimestamp) {
        // An empty key or a null song returns silently with nothing saved.
        if (TextUtils.isEmpty(key) || ValidationUtils.isNull(song)) {
            return;
        }
        // The timestamp is set on the caller's object synchronously, before the asynchronous write
        // runs.
        song.setLocalSaveTimestamp(saveTimestamp);

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    StorageProvider.getStorage("k_song").put(key, playSingKey, song);
                } catch (IOException e) {
                    // Wrapping the IOException lets RxJava deliver it to ErrorToastSubscriber's
                    // onError.
                    throw Exceptions.propagate(e);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Object>() {
        });
    }


    public void cacheSong(KtvSong song) {
        // Uses the disk key, the same key that removeSong and loadSongs trimming use, with the
        // current time as the save timestamp.
        this.saveSong(song.getKeyForDisk(), song, System.currentTimeMillis());
    }

    public void removeSong(final KtvSong song) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Unlike saveSong, an IOException here is only printed and never reaches the
                    // subscriber.
                    StorageProvider.getStorage("k_song").remove(song.getKeyForDisk(), playSingKey);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorToastSubscriber<Object>(){});
    }

}
