/*
 * Marks the owning beat fragment's instrument as loaded once the Boolean load stream completes;
 * errors are left to the base subscriber class.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class BeatDrumLoadSubscriber extends ErrorToastSubscriber<Boolean> {
    final BeatDrumFragment fragment;

    BeatDrumLoadSubscriber(BeatDrumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        fragment.setInstrumentLoadState(true);
    }
}
