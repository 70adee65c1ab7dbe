package com.obtara.module.play.complete.tortavio.widget;

import android.view.View;

import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

/**
 * Receives taps on pitch and reverb items and notice of which view got selected. The meaning of
 * the boolean from onReverbPitchChosen is left to the caller.
 */
public interface ReverbPitchSelectListener {
    /**
     * 点击了item( 音调,混响 )
     *
     * @param view 对应 View
     * @param item 对应条目
     */
    boolean onReverbPitchChosen(View view, ReverbPitchItem item);

    /**
     * 选中了 View
     */
    void onReverbViewSelected(View view);
}
