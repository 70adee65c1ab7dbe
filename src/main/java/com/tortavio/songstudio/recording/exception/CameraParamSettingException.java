/*
 * Checked recording-studio exception that carries whatever message the caller passes in.
 */
package com.tortavio.songstudio.recording.exception;

public class CameraParamSettingException extends RecordingStudioException {

	private static final long serialVersionUID = 1204332793566791080L;

	public CameraParamSettingException(String msg) { super(msg); }

}
