/*
 * Builds a replayable log of timed operations. startRecord stamps the start time and opens a fresh
 * buffer, then addOperation and appendExpression each add an "elapsed_name" entry,
 * comma-separated, measured from that start. Calls made while not recording are ignored, so
 * startRecord must come first. finishRecord stops recording and returns the text, which
 * OperationParser reads back; reset clears all state without starting a new recording.
 */
package com.obtara.module.play.mvp.playsing.g;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

/**
 * 录制操作记录
 *
 */

public class OperationRecorder {

    private static final String TAG = "d";
    /**
     * Gates both append methods; only startRecord sets it to true.
     */
    private boolean recording;
    private long startTimestamp = 0;
    /**
     * Null until the first reset, startRecord or append, hence the null checks before each use.
     */
    private StringBuilder recordBuilder;

    public void reset() {
        recording = false;
        startTimestamp = 0;
        recordBuilder = new StringBuilder();
        CLog.d(TAG,
                "resetRecord: startTimestamp = " + startTimestamp + "operationRecordBuilder" + recordBuilder
                        .toString());
    }

    public void appendExpression(STHumanActionCommon.STMobileExpression expression) {
        if (!recording) {
            return;
        }
        if (recordBuilder == null) {
            recordBuilder = new StringBuilder();
        }
        // A separator goes before every entry but the first, giving text such as "1500_p,2100_x".
        if (recordBuilder.length() != 0) {
            recordBuilder.append(",");
        }
        // Expression entries carry a timestamp like sticker entries, so OperationParser reads past them.
        recordBuilder.append(elapsedTime()).append("_").append(expression.getName());

        CLog.d(TAG, "expression:" + expression.getName());
    }

    public void addOperation(String stickerPath) {

        if (!recording) {
            return;
        }
        if (recordBuilder == null) {
            recordBuilder = new StringBuilder();
        }
        // Ignored unless recording. A call 1500 ms after startRecord with path p adds "1500_p"; a
        // path containing "," won't parse back.
        long elapsedTime = elapsedTime();
        if (recordBuilder.length() != 0) {
            recordBuilder.append(",");
        }
        recordBuilder.append(elapsedTime).append("_").append(stickerPath);

        CLog.d(TAG, "addOperation: startTimestamp = " + startTimestamp + "operationRecordBuilder" + recordBuilder
                .toString());
    }

    /**
     * 完成后，可以调用这个方法返回录制数据
     */
    public String finishRecord() {
        // Returns an empty string if nothing was recorded; the buffer is kept until startRecord or
        // reset, so a later call returns the same text.
        recording = false;
        if (recordBuilder == null) {
            recordBuilder = new StringBuilder();
        }

        CLog.d(TAG, "completeRecord: startTimestamp = " + startTimestamp + "operationRecordBuilder" + recordBuilder
                .toString());

        return recordBuilder.toString();
    }

    /**
     * 调用该方法开始录制
     */
    public void startRecord(String text) {
        recording = true;
        startTimestamp = System.currentTimeMillis();
        // Discards any earlier recording.
        recordBuilder = new StringBuilder();

        CLog.d(TAG, "startRecord: startTimestamp = " + startTimestamp + "operationRecordBuilder" + recordBuilder
                .toString());
    }

    /**
     * 返回自开始录制经历的时间
     */
    public long elapsedTime() {
        // Only meaningful after startRecord; while startTimestamp is still 0, this returns the
        // full current epoch time.
        return System.currentTimeMillis() - startTimestamp;
    }

}
