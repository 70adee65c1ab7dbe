/*
 * Loads the locally cached records as a single page for a paging presenter. fetchPage runs
 * LoadRecordsOnSubscribe on the io scheduler and delivers its result on the Android main thread.
 * The subscriber walks the cached records and keeps each one whose media file exists with more
 * than 10 bytes. It deletes the other records from the cache, then emits the kept list once and
 * completes.
 */
package com.tortavio.recordlist;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalRecordsLoader extends BasePagingPresenter<Record> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Subscription fetchPage(int requestSeed, int requestPageSize, Subscriber<List<Record>> emitter) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{
                new Integer(requestSeed),
                new Integer(requestPageSize), emitter}, this, changeQuickRedirect, false, 3858, new Class[]{
                Integer.TYPE,
                Integer.TYPE, Subscriber.class}, Subscription.class);
        if (localPatchProxyResult.isSupported)
            return (Subscription) localPatchProxyResult.result;
        // requestSeed and requestPageSize are ignored: the whole cache arrives in one emission,
        // and the returned Subscription lets the caller unsubscribe.
        return Observable.create(new LoadRecordsOnSubscribe()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(emitter);
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    public static class LoadRecordsOnSubscribe implements Observable.OnSubscribe<List<Record>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void call(Subscriber<? super List<Record>> emitter) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 3859, new Class[]{Subscriber.class}, void.class);
            if (patchProxyResult.isSupported) {
                return;
            }
            List<Record> allCacheRecords = RecordCache.getInstance().getRecordList();
            List<Record> validRecords = new ArrayList<>();
            // With an empty cache the loop is skipped, and an empty list is still emitted, so the
            // subscriber always gets exactly one onNext.
            if (!CommonUtils.isEmptyCollection(allCacheRecords)) {
                for (int i = 0; i < allCacheRecords.size(); i++) {
                    Record record = allCacheRecords.get(i);
                    if (record == null) // 这里检查下
                        continue;
                    int recordId = record.getRecordId();
                    File file;
                    String path;
                    // Movie records are checked against getRecordPath and all others against
                    // getBestAudioPath; both use the same existence and size rule.
                    if (record.isMovieRecord()) {
                        path = RecordCache.getRecordPath(recordId);

                        file = new File(path);
                        // A file of 10 bytes or fewer counts as invalid; the record is then
                        // removed from the cache as well as left out of the result, so it will not
                        // show up on later loads either.
                        if (file.exists() && file.length() > 10) {
                            validRecords.add(record);
                        } else {
                            RecordCache.getInstance().deleteRecord(record);
                        }
                        // Skips the audio-path check, which applies only to records that are not
                        // movies.
                        continue;
                    }
                    path = RecordCache.getBestAudioPath(recordId);

                    file = new File(path);
                    if (file.exists() && file.length() > 10) {
                        validRecords.add(record);
                    } else {
                        RecordCache.getInstance().deleteRecord(record);
                    }
                }
            }
            // The list is emitted on the main thread because of observeOn, followed by completion.
            emitter.onNext(validRecords);
            emitter.onCompleted();
        }
    }
}
