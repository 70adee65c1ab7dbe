package com.tortavio.songstudio.video.recorder;

/**
 * 预览尺寸回调接口
 */
public interface OnPreviewSizeListener {
	
	/**
	 * 获取实际的预览size
	 * @param width 实际width
	 * @param height 实际height
	 */
	void onSize(int width, int height);
	
}
