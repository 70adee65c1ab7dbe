/*
 * Callback that hands over a pressed view together with its chord tips button info.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.view.View;

import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

public interface OnItemDownListener {

    void onItemDown(View view, ChordTipsButtonInfo info);
}
