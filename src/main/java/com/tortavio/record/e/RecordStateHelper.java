/*
 * Singleton that puts the shared recording fields in RecordCache back to their starting values;
 * reset leaves sampleRate, vocalVolume, reverbLevel and position as they are.
 */
package com.tortavio.record.e;

import com.tortavio.record.f.RecordCache;
import com.tortavio.record.model.RecordModel;
import com.meituan.robust.ChangeQuickRedirect;

public class RecordStateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RecordStateHelper instance = new RecordStateHelper();

    private RecordStateHelper() {
    }

    public static RecordStateHelper getInstance() {
        return instance;
    }

    public void reset() {
        RecordCache.accompanyVolume = 0;
        RecordCache.isSaved = false;
        RecordCache.isMixed = false;
        RecordCache.status = 0;
        RecordCache.recordModel = RecordModel.COMMON_RECORD_MODEL;
        RecordCache.isRecording = false;
    }
}
