/*
 * Subscriber for a setting update of one instrument: on completion it hides loading, refreshes
 * that instrument's setting view, updates the chord hint and clears the current rhythm; errors go
 * to the base class, since Rx calls onCompleted only on success.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class SettingUpdateSubscriber extends ErrorToastSubscriber<Boolean> {

    private final PlaySingRecordActivity activity;
    private final String instrumentId;

    SettingUpdateSubscriber(PlaySingRecordActivity activity, String instrumentId){
        this.activity = activity;
        this.instrumentId = instrumentId;
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
        activity.updateSettingView(instrumentId);
        activity.mPlaySingView.updateChordHint(true, false);
        activity.setCurRhythm(null);
    }

}
