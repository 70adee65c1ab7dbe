/*
 * Mutable bundle of settings for a play-and-sing session: a ConfigModel, a list of
 * InstrumentConfig2 entries and a PlaySingConfig, each null until its setter runs.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;

import java.util.List;

public class PlaySingSettings {

    private ConfigModel configModel;

    private List<InstrumentConfig2> instrumentConfigs;

    private PlaySingConfig playSingConfig;


    public void setPlaySingConfig(PlaySingConfig playSingConfig) {
        this.playSingConfig = playSingConfig;
    }

    public List<InstrumentConfig2> getInstrumentConfigs() {
        return instrumentConfigs;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getInstrumentConfigs.
     */
    public void setInstrumentConfigs(List<InstrumentConfig2> instrumentConfigs) {
        this.instrumentConfigs = instrumentConfigs;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }
}
