/*
 * Specializes the video recording studio for play-sing mode: it reports itself as magic play-sing,
 * records in the unaccompanied-video mode, and passes magic strategies to the preview service.
 * Whether recording has started comes from the audio recorder service alone. Pause and resume do
 * nothing, so isPaused stays false. Both service fields are inherited, and each method that uses
 * one checks it for null first.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.playsing.MagicStrategy;
import com.tortavio.songstudio.recording.service.RecorderService;

public class TortavioPlaySingVideoRecordingStudio extends
		TortavioVideoRecordingStudio {

	protected TortavioPlaySingVideoRecordingStudio() {
		super();
	}
 
	public TortavioPlaySingVideoRecordingStudio(final Context context,
			TextureView textureView, RecordingImplType recordingImplType,
			String targetFile) throws SurfaceViewMisMatchException {
		super(context, textureView, recordingImplType, targetFile, null,
				null, null);
	}

	public TortavioPlaySingVideoRecordingStudio(final Context context,
			TextureView textureView, RecordingImplType recordingImplType,
			String targetFile, Size previewSize, Rect cameraBound,
			Rect previewBound) throws SurfaceViewMisMatchException {
		super(context, textureView, recordingImplType, targetFile, previewSize,
				cameraBound, previewBound);
	}

	@Override
	public boolean isMagicPlaySing() {
		return true;
	}

	@Override
	protected RecorderService.RecordMode getRecordMode() {
		// Uses the same record mode as the unaccompanied studio; the two differ in pause handling
		// and magic strategies.
		return RecorderService.RecordMode.UNACCOM_VIDEO;
	}
	
	@Override
	public boolean isStart() {
		// Without an audio recorder service, recording counts as not started.
		if (audioRecorderService != null) {
			return audioRecorderService.isStart();
		} else {
			return false;
		}
	}

	@Override
	public boolean isPaused() {
		// Stays false even after pause() is called, since pause() does nothing here.
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume(float audioLeftVolume, float audioRightVolume) {
	}
	
	@Override
	public void sendMagicStrategy(final MagicStrategy strategy) {
		// A strategy sent before the preview service exists is dropped, not stored for later.
		if(videoRecordingPreviewService !=null){
			videoRecordingPreviewService.sendMagicPlaySing(strategy);
		}
	}

	@Override
	public void clearMagicStrategy() {
		if(videoRecordingPreviewService !=null){
			videoRecordingPreviewService.clearMagicPlaySing();
		}
	}


}
