/*
 * Marks the owning piano-track fragment's instrument as loaded once the Boolean load stream
 * completes; errors are left to the base subscriber class.
 */
package com.obtara.module.play.mvp.mvp.ui.fragment;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class AddPianoTrackLoadSubscriber extends ErrorToastSubscriber<Boolean> {
    final AddPianoTrackStandardFragment fragment;

    AddPianoTrackLoadSubscriber(AddPianoTrackStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        fragment.setInstrumentLoadState(true);
    }
}
