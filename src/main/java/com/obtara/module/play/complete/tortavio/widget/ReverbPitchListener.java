/*
 * Callback for a reverb and pitch picker: one method reports the chosen item together with the
 * view that triggered it and returns a boolean, the other reports a click on the panel.
 */
package com.obtara.module.play.complete.tortavio.widget;

import android.view.View;

import com.obtara.module.play.mvp.playsing.record.model.ReverbPitchItem;

public interface ReverbPitchListener {

    /**
     * 选中变声，混响变声项
     *
     * @param changed 触发选中的View
     * @param item    选中的项
     */
    boolean onReverbPitchSelected(View changed, ReverbPitchItem item);

    void onPanelClick(View changed);
}
