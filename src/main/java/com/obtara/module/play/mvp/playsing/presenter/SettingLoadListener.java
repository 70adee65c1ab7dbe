/*
 * Holds a fingering download's result until the sound pool finishes loading the reloaded sounds,
 * then posts SettingCompleteNotifier to deliver it on the main thread.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.media.SoundPool;

import com.obtara.common.sdk.utils.CommonUtils;

class SettingLoadListener implements SoundPool.OnLoadCompleteListener {
	final FingeringDownloadCallback owner;
	final Object result;

	SettingLoadListener(FingeringDownloadCallback owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		CommonUtils.postToMainThread(new SettingCompleteNotifier(this));
	}
}
