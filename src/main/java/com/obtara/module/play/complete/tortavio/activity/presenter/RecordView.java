/*
 * Actions a record page exposes for closing itself and for taking or releasing audio focus.
 */
package com.obtara.module.play.complete.tortavio.activity.presenter;

public interface RecordView {

	/**
	 * 关闭页面
	 */
	void closeActivity();

	void abandonAudioFocus();

	void requestAudioFocus();
}
