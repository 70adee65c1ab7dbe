/*
 * Checked recording-studio exception for a null argument; unlike the fixed-message exceptions
 * beside it, callers may supply their own message or none.
 */
package com.tortavio.easylive.songstudio.recording.exception;

import com.tortavio.songstudio.recording.exception.RecordingStudioException;

public class RecordingStudioNullArgumentException extends RecordingStudioException {
	private static final long serialVersionUID = -3490249067101095198L;

	public RecordingStudioNullArgumentException() {
	}

	public RecordingStudioNullArgumentException(String msg) {
		super(msg);
	}
}
