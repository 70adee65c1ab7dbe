/*
 * Puts the shared static recording state back to its idle defaults through a single eager
 * instance. Each call writes the same fixed values, so repeated calls leave the same state.
 */
package com.tortavio.record.reset;

import com.tortavio.record.model.RecordModel;
import com.tortavio.record.state.RecordState;

/**
 * 设置录制相关内存状态
 */
public class RecordStateResetter {

    private static final RecordStateResetter INSTANCE = new RecordStateResetter();

    public static RecordStateResetter getInstance() {
        return INSTANCE;
    }
    private RecordStateResetter() {
    }

    /**
     * 新增的录音相关状态都应当在此方法内进行初始化设置
     */
    public void reset() {
        RecordState.recordStatus = 0;
        RecordState.isRecording = false;
        RecordState.isPaused = false;
        RecordState.recordCount = 0;
        RecordState.recordModel = RecordModel.COMMON_RECORD_MODEL;
        RecordState.isFinished = false;
    }

}
