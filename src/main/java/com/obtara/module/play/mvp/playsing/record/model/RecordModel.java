package com.obtara.module.play.mvp.playsing.record.model;

/**
 * RecordManager.recordModel starts as COMMON_RECORD_MODEL before anything assigns it.
 */
public enum RecordModel {
	COMMON_PREVIEW_MODEL,			// 普通的预览模式（四合一特效界面）
	COMMON_RECORD_MODEL,			// 普通的单唱模式（录唱界面）
	MOVIE_RECORD_MODEL,				// 视频录制
	CAMERA_PREVIEW_MODEL,			// 摄像头预览模式
	MOVIE_DUET_RECORD_MODEL,		// 合唱视频录制
	CAMERA_DUET_PREVIEW_MODEL;		// 合唱另外人页面视频录制
}
