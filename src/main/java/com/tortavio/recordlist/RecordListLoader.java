/*
 * Loads the local record list as one page for the paging presenter. fetchPage runs
 * RecordListFetcher on an IO thread and delivers its result to the paging subscriber on the
 * Android main thread. The fetcher reads the cached record list and keeps each record whose media
 * file exists with more than 10 bytes. As a side effect it deletes every other record from the
 * cache. isEnded always reports true, so paging stops after this first load.
 */
package com.tortavio.recordlist;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecordListLoader extends BasePagingPresenter<Record> {
    @Override
    protected Subscription fetchPage(int offset, int pageIndex,
                                         Subscriber<List<Record>> subscriber) {
        // offset and pageIndex are ignored; every call emits the whole filtered list, not a slice
        // of it.
        return Observable.create(new RecordListFetcher())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    public static class RecordListFetcher implements
            Observable.OnSubscribe<List<Record>> {

        @Override
        public void call(Subscriber<? super List<Record>> subscriber) {
            List<Record> list = RecordCache.getInstance()
                    .getRecordList();
            List<Record> records = new ArrayList<>();// 删除已经不存在的，但是没有被标记为删除的音频
            // A null or empty cache list skips the loop, and the subscriber still receives an
            // empty list.
            if (!ValidationUtils.isEmptyCollection(list)) {
                for (int i = 0; i < list.size(); i++) {
                    Record record = list.get(i);
                    // Null entries are skipped silently and are neither returned nor deleted.
                    if (record != null) {
                        int songId = record.getRecordId();
                        // Movie records are checked at the path from getRecordPath, and all others
                        // at getBestAudioPath. In both branches a file of 10 bytes or fewer counts
                        // as missing. For example, a 0-byte file is dropped from the result and
                        // its record is deleted from the cache.
                        if (record.isMovieRecord()) {
                            String path = RecordCache.getRecordPath(songId);
                            File file = new File(path);
                            if (file.exists() && file.length() > 10) {
                                records.add(record);
                            } else {
                                RecordCache.getInstance().deleteRecord(record);
                            }
                        } else {
                            String path = RecordCache.getBestAudioPath(songId);
                            File file = new File(path);
                            if (file.exists() && file.length() > 10) {
                                records.add(record);
                            } else {
                                RecordCache.getInstance().deleteRecord(record);
                            }
                        }
                    }
                }
            }

            // Emits exactly one list and then completes, so the subscriber sees a single page per
            // fetch.
            subscriber.onNext(records);
            subscriber.onCompleted();
        }
    }
}
