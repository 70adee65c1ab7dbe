/*
 * When the instrument load stream completes, marks the instrument as loaded on the record activity
 * and then runs its pending auto-sing step, in that order.
 */
package com.obtara.module.play.mvp.playsing.activity;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class InstrumentLoadSubscriber extends ErrorToastSubscriber<Boolean> {
    final PlaySingRecordActivity activity;

    @Override
    public void onCompleted() {
        activity.setInstrumentLoadState(true);
        activity.executeNeedAutoSing();
    }

    InstrumentLoadSubscriber(PlaySingRecordActivity activity) {
        this.activity = activity;
    }
}
