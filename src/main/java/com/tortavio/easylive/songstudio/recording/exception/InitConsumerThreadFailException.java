/*
 * Checked recording-studio exception with no arguments, whose fixed message reports that
 * connecting to the RTMP server failed.
 */
package com.tortavio.easylive.songstudio.recording.exception;

import com.tortavio.songstudio.recording.exception.RecordingStudioException;

/**
 * 表示连接RTMP服务器失败.
 *
 */
public class InitConsumerThreadFailException extends RecordingStudioException {
	private static final long serialVersionUID = 1204332793566791080L;

	public InitConsumerThreadFailException() {
		super("连接RTMP服务器失败");
	}
}
