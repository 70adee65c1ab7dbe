/*
 * Holds the app-wide list of instrument configurations in one eagerly created instance and
 * resolves the folder used for instrument files. The list is whatever was last passed to
 * setInstrumentConfigs, so findById can only find entries after that call.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.obtara.module.core.storage.CacheDirs;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.io.File;
import java.util.List;

public class InstrumentConfigManager {

    private static InstrumentConfigManager instance = new InstrumentConfigManager();

    private InstrumentConfigManager() {
    }

    public static InstrumentConfigManager getInstance() {
        return instance;
    }

    private List<InstrumentConfig2> instrumentConfigs;

    /**
     * Linear scan that returns the first entry whose id equals the argument, or null when none
     * matches.
     */
    public InstrumentConfig2 findById(String id) {
        for (InstrumentConfig2 instrumentConfig : instrumentConfigs) {
            if (instrumentConfig.getId().equals(id))
                return instrumentConfig;
        }
        return null;
    }

    public List<InstrumentConfig2> getInstrumentConfigs() {
        return instrumentConfigs;
    }

    public void setInstrumentConfigs(List<InstrumentConfig2> instrumentConfigs) {
        this.instrumentConfigs = instrumentConfigs;
    }

    /**
     * 乐器目录，路径规则: 缓存目录/instrument，不存在时创建
     */
    public File getInstrumentDir() {
        // The folder sits under the playsing cache directory and is created on demand; the File is
        // returned whether or not mkdirs succeeded.
        File playsingDir = CacheDirs.getPlaysingDir();
        File instrumentDir = new File(playsingDir, "instrument");
        if (!instrumentDir.exists()) {
            instrumentDir.mkdirs();
        }
        return instrumentDir;
    }
}
