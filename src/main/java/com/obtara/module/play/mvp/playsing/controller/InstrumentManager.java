/*
 * Holds one process-wide list of instrument configs and resolves the folder where instrument files
 * are stored. The list is exactly the reference last passed to setInstruments.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.io.File;
import java.util.List;

/**
 * Describe : 乐器管理类
 */

public class InstrumentManager {
    private List<InstrumentConfig2> instruments;
    /**
     * Created eagerly when the class is loaded.
     */
    private static InstrumentManager instance = new InstrumentManager();

    private InstrumentManager() {
    }

    public static InstrumentManager getInstance() {
        return instance;
    }

    public void setInstruments(List<InstrumentConfig2> instruments) {
        this.instruments = instruments;
    }

    public File getInstrumentDirectory() {
        File songDir = StorageDirs.getPlaysingDir();
        File instrumentDir = new File(songDir, "instrument");
        // Creates the instrument folder under the play-sing directory when it is missing.
        if (!instrumentDir.exists()) {
            instrumentDir.mkdirs();
        }
        return instrumentDir;
    }

    public List<InstrumentConfig2> getInstruments() {
        return instruments;
    }

    public InstrumentConfig2 findInstrumentById(String id) {
        // Requires setInstruments to have stored a non-null list; returns the first config whose
        // id equals the given one, or null.
        for (InstrumentConfig2 instrument : instruments) {
            if (instrument.getId().equals(id)) {
                return instrument;
            }
        }
        return null;
    }
}
