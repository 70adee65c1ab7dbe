/*
 * Checked exception whose fixed message reports that the live publisher failed to initialise.
 */
package com.tortavio.easylive.songstudio.recording.exception;

/**
 * 表示初始化直播发布器失败.
 *
 */
public class InitLivePublisherFailException extends RecordingStudioException {
	private static final long serialVersionUID = 1204332793566791080L;

	public InitLivePublisherFailException() {
		super("初始化直播发布器失败");
	}
}
