/*
 * Gathers the sing configuration, made of a PlaySingConfig, a list of instrument configs and a
 * ConfigModel, each set through its own setter and stored by reference.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.play.bean.ConfigModel;

import java.util.List;

public class PlaySingConfigData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaySingConfig config;
    /**
     * Stays null until setInstruments is called; getInstruments returns that same list object, so
     * changes made by callers appear here.
     */
    private List<InstrumentConfig2> instruments;
    private ConfigModel configModel;

    /**
     * Returns null if setConfigModel has not run yet.
     */
    public ConfigModel getConfigModel() {
        return configModel;
    }

    public List<InstrumentConfig2> getInstruments() {
        return instruments;
    }

    public void setConfig(PlaySingConfig config) {
        this.config = config;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    public void setInstruments(List<InstrumentConfig2> instruments) {
        this.instruments = instruments;
    }
}
