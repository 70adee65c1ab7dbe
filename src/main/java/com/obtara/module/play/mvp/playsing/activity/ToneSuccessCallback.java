/*
 * Finishes the sound reload after a tone or speed change: on completion it hides loading,
 * refreshes the setting view for the handler's config id, updates the chord hint and clears the
 * current rhythm.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class ToneSuccessCallback extends ErrorToastSubscriber<Boolean> {

    final ToolsSettingHandler handler;

    ToneSuccessCallback(ToolsSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompleted() {
        handler.activity.hideLoading();
        handler.activity.updateSettingView(handler.config.getId());
        handler.activity.mPlaySingView.updateChordHint(true, false);
        handler.activity.setCurRhythm(null);
    }
}
