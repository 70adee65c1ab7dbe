/*
 * Filters a list of records down to those whose local cache file exists and is longer than 10
 * bytes, and deletes each failing record through the RecordCache singleton. Movie records are
 * checked at their record path and all others at the best audio path. Kept records stay in input
 * order.
 */
package com.tortavio.fragment;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 移除不存在的本地缓存数据
 */
public class RecordCacheFilter {

    /**
     * Robust hot-patch redirect; when a patch supports this method, filterCachedRecords returns
     * the patched result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Record> filterCachedRecords(List<Record> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = RecordCacheFilter.changeQuickRedirect;
        Class[] argClasses = {List.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, redirect, true, 427, argClasses, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            List<Record> cachedRecords = new ArrayList<>();
            // A null or empty input yields a new empty list, never null.
            if (list != null && !list.isEmpty()) {
                for (Record record : list) {
                    int recordId = record.getRecordId();
                    boolean cached = false;
                    File file;
                    if (record.isMovieRecord()) {
                        RecordCache.getInstance();
                        String moviePath = RecordCache.getRecordPath(recordId);
                        file = new File(moviePath);
                        // Files of 10 bytes or fewer count as missing, so a 10-byte file is
                        // deleted from the cache and dropped.
                        if (file.exists() && file.length() > 10L) {
                            cachedRecords.add(record);
                            continue;
                        }
                        RecordCache movieCache = RecordCache.getInstance();
                        movieCache.deleteRecord(record);
                        continue;
                    }

                    // Only non-movie records reach here, and their audio file gets the same size
                    // test.
                    String audioPath = RecordCache.getBestAudioPath(recordId);
                    file = new File(audioPath);
                    if (file.exists() && file.length() > 10L) {
                        cached = true;
                    }

                    if (cached) {
                        cachedRecords.add(record);
                    } else {
                        RecordCache audioCache = RecordCache.getInstance();
                        audioCache.deleteRecord(record);
                    }
                }
            }

            return cachedRecords;
        }
    }
}
