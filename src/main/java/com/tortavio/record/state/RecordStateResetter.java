/*
 * Single shared instance that sets the process-wide recording flags in RecordGlobals back to idle
 * values: status and position zero, not started, paused or finished, and the common record model.
 */
package com.tortavio.record.state;

import com.tortavio.record.global.RecordGlobals;
import com.tortavio.record.model.RecordModel;

public class RecordStateResetter {

    private static final RecordStateResetter instance = new RecordStateResetter();

    private RecordStateResetter() {
    }

    public static RecordStateResetter getInstance() {
        return instance;
    }

    public void resetState() {
        RecordGlobals.recordStatus = 0;
        RecordGlobals.recordStarted = false;
        RecordGlobals.recordPaused = false;
        RecordGlobals.recordPosition = 0;
        RecordGlobals.recordModel = RecordModel.COMMON_RECORD_MODEL;
        RecordGlobals.recordFinished = false;

    }
}
