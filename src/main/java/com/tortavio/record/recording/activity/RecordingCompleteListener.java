package com.tortavio.record.recording.activity;

/**
 * 监听录制完成事件
 */
public interface RecordingCompleteListener {
    /**
     * 录制完成
     */
    public void onComplete();
}
