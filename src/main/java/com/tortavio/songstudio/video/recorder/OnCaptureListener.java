package com.tortavio.songstudio.video.recorder;

/**
 * 截屏的回调接口
 */
public interface OnCaptureListener{
	/**
	 * 抓拍
	 */
	void onCapture();
	
}
