/*
 * Checked exception with a fixed message saying the recorder failed to start.
 */
package com.tortavio.easylive.songstudio.recording.exception;

public class StartRecordingException extends RecordingStudioException {
	private static final long serialVersionUID = -1450096806486292659L;

	public StartRecordingException() {
		super("启动录音器失败");
	}
}
