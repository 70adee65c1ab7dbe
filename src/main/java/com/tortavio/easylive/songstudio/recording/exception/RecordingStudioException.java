/*
 * Abstract checked exception base; subclasses choose between the no-argument constructor and one
 * that stores a message.
 */
package com.tortavio.easylive.songstudio.recording.exception;

public abstract class RecordingStudioException extends Exception {
	private static final long serialVersionUID = -3494098857987918589L;

	public RecordingStudioException() {
	}

	public RecordingStudioException(String msg) {
		super(msg);
	}
}
