/*
 * Keeps only records whose local media file exists and is longer than 10 bytes, in their original
 * order, and deletes every other record from RecordCache as a side effect. Null or empty input
 * returns a new empty list.
 */
package com.tortavio.fragment;

import com.tortavio.models.Record;
import com.tortavio.record.f.RecordCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordFileFilter {

    public static List<Record> filterExistingRecords(List<Record> records) {
        List<Record> existingRecords = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return existingRecords;
        }
        for (Record r : records) {
            // 如果本地文件不存在，就删除录音记录
            String path;
            int recordId = r.getRecordId();
            // Video records are checked at getRecordPath and all others at getBestAudioPath; for
            // example, a 10-byte file counts as missing, so its record is deleted.
            if (r.isMovieRecord()) { // 视频
                path = RecordCache.getRecordPath(recordId);
                File file = new File(path);
                if (file.exists() && file.length() > 10) {
                    existingRecords.add(r);
                } else {
                    RecordCache.getInstance().deleteRecord(r);
                }
            } else { // 音频
                path = RecordCache.getBestAudioPath(recordId);
                File file = new File(path);
                if (file.exists() && file.length() > 10) {
                    existingRecords.add(r);
                } else {
                    RecordCache.getInstance().deleteRecord(r);
                }
            }
        }

        return existingRecords;
    }
}
