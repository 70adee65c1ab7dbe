/*
 * Checked exception with a fixed Chinese message saying that the live publisher failed to
 * initialize.
 */
package com.tortavio.songstudio.recording.exception;

public class InitLivePublisherFailException extends RecordingStudioException {

	private static final long serialVersionUID = 1204332793566791080L;

	public InitLivePublisherFailException() { super("初始化直播发布器失败"); }

}
