/*
 * Exception type that only passes its message up to RecordingStudioException, so callers can catch
 * native method loading failures apart from other recording errors.
 */
package com.obtara.module.play.mvp.playsing.record.recording.exception;

import com.tortavio.songstudio.recording.exception.RecordingStudioException;

/**
 * 本地方法加载异常
 */
public class UnsatisfiedLinkException extends RecordingStudioException {
    public UnsatisfiedLinkException(String msg) {
        super(msg);
    }
}
