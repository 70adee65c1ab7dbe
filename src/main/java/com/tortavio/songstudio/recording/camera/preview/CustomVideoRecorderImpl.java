/*
 * Adapts MediaCodecSurfaceEncoder to TortavioVideoRecorder. startRecording builds the encoder from
 * the metadata helper's size, bitrate and frame rate and exposes its input Surface. The caller
 * renders into that Surface and calls drainEncodedData to pull output. stopRecording signals end
 * of input and then shuts the encoder down. Pause and continue do nothing here.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.util.Log;
import android.view.Surface;

import com.tortavio.songstudio.video.encoder.MediaCodecSurfaceEncoder;

public class CustomVideoRecorderImpl  implements TortavioVideoRecorder {

	private static final String TAG = "CustomMediaRecorderImpl";
	protected  MediaCodecSurfaceEncoder  surfaceEncoder;
	
	@Override
	public void drainEncodedData() {
		// Does nothing until startRecording has created an encoder.
		if(surfaceEncoder != null) surfaceEncoder.drainEncoder();
	}

	@Override
	public void pause() {
		// mediacodecEncoder暂不支持
	}

	@Override
	public void continueRecord() {
		// mediacodecEncoder暂不支持
	}

	@Override
	public Surface getEncodeSurface() {
		// Stays null until startRecording succeeds.
		return surface;
	}

	Surface surface = null ;
	
	@Override
	public boolean startRecording(String outputPath, AVMetaDataHelperDefaultImp mAVMetaDataHelper,CameraConfigInfo cameraConfigInfo) {
		
		int videoWidth = mAVMetaDataHelper.getVideoWidth();
		int videoHeight = mAVMetaDataHelper.getVideoHeight();
		int videoBitRate = mAVMetaDataHelper.getVideoBitRate();
		int videoFps = mAVMetaDataHelper.getVideoFrameRate();
		
		Log.d("jz", CustomVideoRecorderImpl.class + "  startRecording() videoWidth=" + videoWidth 
				+ " videoHeight=" + videoHeight + " FPS=" + videoFps 
				+ "  bitrate=" + videoBitRate );
		try {
			surfaceEncoder = new MediaCodecSurfaceEncoder (videoWidth, videoHeight, videoBitRate,
					videoFps, outputPath);
			surface = surfaceEncoder.getInputSurface();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when getInputSurface fails after the encoder was built. The encoder is shut
			// down and false is returned.
			if (surfaceEncoder != null) {
				surfaceEncoder.shutdown();
			}
		}
		return false;
	}

	@Override
	public void stopRecording() {
		if(surfaceEncoder != null){
			// End of input is signalled before shutdown, so the encoder is told no more frames
			// follow before it stops.
			surfaceEncoder.signalInputEnd();
			surfaceEncoder.shutdown();
		}
	}
}
