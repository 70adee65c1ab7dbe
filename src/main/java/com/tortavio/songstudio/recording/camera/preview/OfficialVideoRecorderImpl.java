/*
 * Records camera video to an MP4 file with the platform MediaRecorder, and splits one recording
 * into numbered segment files across pause and resume. startRecording stores the path, metadata
 * and config, unlocks the camera, and then configures and starts a new MediaRecorder. pause
 * releases that recorder. continueRecord derives the next segment path and calls startRecording
 * again with the stored metadata and config. Segment paths are collected in the static
 * listSubVideoFilePath, and startRecording must run before continueRecord.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfficialVideoRecorderImpl implements TortavioVideoRecorder {

	private static final String TAG = "TortavioMediaRecorder";

	private MediaRecorder mediaRecorder;
	private Camera mCamera;
	private String mOutputPath;
	private File fileRaw;
	private AVMetaDataHelperDefaultImp mAVMetaDataHelperDefaultImp;
	private CameraConfigInfo mConfigInfo;
	private TortavioRecordingPreviewView mPreviewView;
	/**
	 * Static, so it is shared by all instances. The constructor clears it, so creating a new
	 * recorder discards the previous recorder's segment list.
	 */
	public static List<String> listSubVideoFilePath = new ArrayList<String>();

	public OfficialVideoRecorderImpl(Camera camera,
			TortavioRecordingPreviewView previewView) {
		mPreviewView = previewView;
		mCamera = camera;
		listSubVideoFilePath.clear();
	}

	/**
	 * stop() can throw, for example when nothing was recorded. The finally block still releases
	 * and clears the recorder, and the outer catch keeps the exception from reaching pause or
	 * stopRecording. With no active recorder this does nothing.
	 */
	private void releaseMediaRecorder() {
		try {
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} finally {
					mediaRecorder.release();
					mediaRecorder = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Derives the next segment path from the current one and starts recording into it. Example:
	 * "/x/video_1.mp4" splits into ".mp4" and "/x/video_1", the text after the last underscore,
	 * "1", parses, and the path becomes "/x/video_2.mp4". This needs a prior startRecording,
	 * because mOutputPath and the stored metadata are used. A path without a dot throws in
	 * substring.
	 */
	public void continueRecord() {
		System.out.println("mira debug continueRecord mOutputPath:"
				+ mOutputPath);
		int num = 0;
		String extName = mOutputPath.substring(mOutputPath.lastIndexOf("."));
		String nameWithoutExtName = mOutputPath.substring(0,
				mOutputPath.lastIndexOf("."));
		String strNum = nameWithoutExtName.substring(nameWithoutExtName
				.lastIndexOf("_") + 1);
		;
		try {
			num = Integer.parseInt(strNum);// 获取除去文件名字以后的数字比如video_1.mp4
											// 那么get的就是1
			mOutputPath = nameWithoutExtName.substring(0,
					nameWithoutExtName.lastIndexOf("_") + 1)
					+ (num + 1) + extName;
		} catch (Exception ex) {
			// Reached when the suffix is not a number. Example: "/x/video.mp4" gives "/x/video",
			// so the unnumbered first segment is added to the list and the next path becomes
			// "/x/video_1.mp4".
			listSubVideoFilePath.add(mOutputPath);// 把第一段加入list
			mOutputPath = nameWithoutExtName + "_1" + extName;
		}
		listSubVideoFilePath.add(mOutputPath);
		startRecording(mOutputPath, mAVMetaDataHelperDefaultImp,mConfigInfo);
	}

	/**
	 * Pausing ends the current segment file, and continueRecord later starts a new one.
	 */
	public void pause() {
		stopRecording();
	}

	@Override
	public boolean startRecording(String outputPath,
			AVMetaDataHelperDefaultImp metaData, CameraConfigInfo mConfigInfoe) {

		this.mOutputPath = outputPath;
		this.mAVMetaDataHelperDefaultImp = metaData;
		this.mConfigInfo = mConfigInfoe;

		System.out.println("startRecording outputPath:" + outputPath);

		// Any existing file at the path is deleted, so the recorder starts from an empty file.
		fileRaw = new File(outputPath);
		if (fileRaw.exists())
			fileRaw.delete();
		Log.i(TAG, fileRaw.getAbsolutePath());
		System.out.println("startRecording before mCamera.unlock:");

		// The preview fps range is read while the camera is still locked. The camera must be
		// unlocked before MediaRecorder.setCamera can use it.
		Camera.Parameters parameters = mCamera.getParameters();
		int[] fpsRange = new int[2];
		parameters.getPreviewFpsRange(fpsRange);
		mCamera.unlock();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.reset();

		// MediaRecorder needs the video source set before the output format, and size, frame rate,
		// bit rate and encoder after it. In any other order these setters throw.
		mediaRecorder.setCamera(mCamera);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		int videoWidth = metaData.getVideoWidth();
		int videoHeight = metaData.getVideoHeight();
		System.out.println("startRecording outputPath:" + videoWidth
				+ " videoHeight:" + videoHeight);

		mediaRecorder.setVideoSize(videoWidth, videoHeight);
		// The range's upper bound is frames per second times 1000, so 30000 gives 30, which is
		// capped to 24, and 15000 gives 15.
		int fps = fpsRange[1] / 1000;
		if (fps > 24)
			fps = 24;
		mediaRecorder.setVideoFrameRate(fps);
		Log.d("jz", OfficialVideoRecorderImpl.class
				+ "  startRecording() videoWidth=" + videoWidth
				+ " videoHeight=" + videoHeight + " FPS=" + fps + "  bitrate="
				+ metaData.getVideoBitRate());
		mediaRecorder.setVideoEncodingBitRate(metaData.getVideoBitRate());
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

		// Rotation hint written into the MP4 so players turn the frames. It has to be set before
		// prepare.
		int degress = mConfigInfoe.getDegress();

		mediaRecorder.setOrientationHint(degress);
		System.out.println("startRecording outputPath degress:" + degress);
		mediaRecorder.setOutputFile(fileRaw.getAbsolutePath());

		// Returns false if prepare or start fails, and mediaRecorder is released and cleared.
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			return true;
		} catch (Exception e) {
			System.out.println("startRecording outputPath trycatch");
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			return false;
		}
	}

	@Override
	public void stopRecording() {

		releaseMediaRecorder();

	}

	@Override
	public void drainEncodedData() {

	}

	@Override
	public Surface getEncodeSurface() {

		return null;
	}

}
