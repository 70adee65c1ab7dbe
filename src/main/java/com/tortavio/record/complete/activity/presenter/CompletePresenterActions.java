/*
 * Callbacks for requesting and abandoning audio focus and for closing the activity.
 */
package com.tortavio.record.complete.activity.presenter;

public interface CompletePresenterActions {
    void abandonAudioFocus();

    void finishActivity();

    void requestAudioFocus();
}
