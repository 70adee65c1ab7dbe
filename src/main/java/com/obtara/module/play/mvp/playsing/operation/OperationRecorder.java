/*
 * Builds a text record of timed operations. startRecord fixes a monotonic start time, and each
 * addOperation appends an "elapsed_name" entry while recording is on. completeRecord stops
 * recording and returns the accumulated string, which OperationParser turns back into
 * OperationBean entries. resetRecord discards any record without starting a new one.
 */
package com.obtara.module.play.mvp.playsing.operation;

import android.os.SystemClock;

import com.jess.arms.utils.CLog;

/**
 * 类描述：录制操作曲线
 */
public class OperationRecorder {

    private static final String TAG = "d";
    /**
     * Holds the elapsedRealtime value taken at startRecord; after a reset it is 0, and
     * getElapsedTime then returns the time since boot.
     */
    private long startTimestamp = 0;

    private boolean recording = false;
    private StringBuilder recordBuilder;


    public void resetRecord() {
        recording = false;
        startTimestamp = 0;
        recordBuilder = new StringBuilder();

        CLog.d(TAG, "resetRecord: startTimestamp = "+ startTimestamp + "operationRecordBuilder" + recordBuilder.toString());
    }

    public void startRecord(String keyVst) {
        recording = true;
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so changes to the
        // wall clock cannot skew the deltas.
        startTimestamp = SystemClock.elapsedRealtime();
        recordBuilder = new StringBuilder();

        CLog.d(TAG, "startRecord: startTimestamp = "+ startTimestamp + "operationRecordBuilder" + recordBuilder.toString());
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTimestamp;
    }

    /**
     * 添加相对的操作，操作会叠加在一个字符串当中：
     *
     * 比如："1_abc,2_abcd,3_xxxx"   其中1,2,3 都是相对时间
     * @param operation  "abcd"
     */
    public void addOperation(String operation) {
        // Operations added before startRecord, or after completeRecord or resetRecord, are
        // dropped.
        if (!recording) {
            return;
        }

        if (recordBuilder == null) {
            recordBuilder = new StringBuilder();
        }

        long deltaTime = getElapsedTime();

        // Commas go only between entries. An operation containing "," makes OperationParser stop
        // there.
        if (recordBuilder.length() != 0){
            recordBuilder.append(",");
        }

        // If the builder holds "200_abc" and "xy" is added 1500 ms after the start, the record
        // becomes "200_abc,1500_xy".
        recordBuilder.append(deltaTime).append("_").append(operation);

        CLog.d(TAG, "addOperation: startTimestamp = "+ startTimestamp + "operationRecordBuilder" + recordBuilder.toString());
    }

    public String completeRecord() {
        recording = false;
        // With this, completeRecord returns an empty string when neither resetRecord nor
        // startRecord ever ran.
        if (recordBuilder == null) {
            recordBuilder = new StringBuilder();
        }
        CLog.d(TAG, "completeRecord: startTimestamp = "+ startTimestamp + "operationRecordBuilder" + recordBuilder.toString());
        return recordBuilder.toString();
    }
}
