/*
 * Finishes the sound reload after a rhythm change: once the reload stream completes, it hides the
 * activity's loading indicator and clears its current rhythm.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class FingerSuccessCallback extends ErrorToastSubscriber<Boolean> {
    final ToolsSettingHandler handler;

    FingerSuccessCallback(ToolsSettingHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCompleted() {
        handler.activity.hideLoading();
        handler.activity.setCurRhythm(null);
    }
}
