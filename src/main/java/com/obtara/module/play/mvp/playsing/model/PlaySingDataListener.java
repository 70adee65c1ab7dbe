/*
 * Callback base class with empty hooks for a loaded sing config and instrument list; subclasses
 * override only what they need.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.obtara.common.service.claw.bean.PlaySingConfig;

import java.util.List;

public class PlaySingDataListener {
    public void onConfigLoaded(PlaySingConfig config) {
        // NOP
    }
    public void onInstrumentsLoaded(List<InstrumentConfig2> instruments) {
        // NOP
    }
}
