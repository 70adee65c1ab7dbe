/*
 * Actions for closing the page and taking or releasing audio focus.
 */
package com.obtara.module.play.complete.tortavio.activity.presenter;

public interface RecordActionView {

    void finishPage();

    void requestAudioFocus();

    void abandonAudioFocus();
}
