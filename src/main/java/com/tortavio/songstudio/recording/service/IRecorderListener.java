/*
 * Callbacks for the start of recording and for progress given as an integer count of milliseconds.
 */
package com.tortavio.songstudio.recording.service;

public interface IRecorderListener {
	void onRecordStart();
	void onRecordProgress(int milliseconds);
}
