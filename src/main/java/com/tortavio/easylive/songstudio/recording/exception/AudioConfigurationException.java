/*
 * Checked exception thrown when no usable audio configuration is found; it always carries the same
 * fixed message.
 */
package com.tortavio.easylive.songstudio.recording.exception;

/**
 * 表示没有找到可以使用的音频配置.
 *
 */
public class AudioConfigurationException extends RecordingStudioException {
	private static final long serialVersionUID = 491222852782937903L;

	public AudioConfigurationException() {
		super("没有找到合适的音频配置");
	}
}
