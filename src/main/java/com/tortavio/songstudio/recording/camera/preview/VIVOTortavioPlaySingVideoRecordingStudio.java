package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.service.RecorderService;

/**
 * Play-sing video recording on vivo phones with the karaoke headset monitor: the voice comes from
 * the VIVO recorder, whatever recording implementation is asked for.
 */
public class VIVOTortavioPlaySingVideoRecordingStudio extends TortavioPlaySingVideoRecordingStudio {

	public VIVOTortavioPlaySingVideoRecordingStudio(final Context context,
			TextureView textureView, RecordingImplType recordingImplType,
			String targetFile, Size previewSize, Rect cameraBound,
			Rect previewBound) throws SurfaceViewMisMatchException {
		super(context, textureView, recordingImplType, targetFile, previewSize,
				cameraBound, previewBound);
	}

	@Override
	protected RecorderService getAudioRecorderService(RecordingImplType recordingImplType) {
		return getVIVORecorderService();
	}
}
