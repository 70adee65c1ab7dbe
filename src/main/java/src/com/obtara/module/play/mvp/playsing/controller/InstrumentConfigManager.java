/*
 * Keeps a process-wide list of instrument configurations and resolves the storage folder for
 * instrument files. One eagerly created instance holds the list, which stays null until a caller
 * stores one with setInstrumentConfigs; lookups then scan that list by id.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.io.File;
import java.util.List;

public class InstrumentConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static InstrumentConfigManager INSTANCE = new InstrumentConfigManager();

    /**
     * Null until setInstrumentConfigs runs; the getter returns it as stored.
     */
    private List<InstrumentConfig2> instrumentConfigs;

    private InstrumentConfigManager() {

    }

    public static InstrumentConfigManager getInstance() {
        return INSTANCE;
    }

    public void setInstrumentConfigs(List<InstrumentConfig2> instrumentConfigs) {
        this.instrumentConfigs = instrumentConfigs;
    }

    /**
     * Creates the "instrument" folder under the playsing directory on demand; the mkdirs result is
     * ignored, so the returned File may still not exist.
     */
    public File getInstrumentDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21050, new Class[0], File.class);
        if (proxyResult.isSupported)
            return (File) proxyResult.result;
        File dir = StorageDirs.getPlaysingDir();
        File instrumentDir = new File(dir, "instrument");
        if (!instrumentDir.exists()) {
            instrumentDir.mkdirs();
        }
        return instrumentDir;
    }

    public List<InstrumentConfig2> getInstrumentConfigs() {
        return instrumentConfigs;
    }

    /**
     * Linear scan returning the first config whose id equals the argument, or null when none
     * matches. It throws NullPointerException if no list was set or if any config in it has a null
     * id.
     */
    public InstrumentConfig2 findInstrumentConfig(String instrumentId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instrumentId}, this, changeQuickRedirect, false, 21049, new Class[]{String.class}, InstrumentConfig2.class);
        if (proxyResult.isSupported)
            return (InstrumentConfig2) proxyResult.result;
        for (InstrumentConfig2 instrumentConfig : instrumentConfigs) {
            if (instrumentConfig.getId().equals(instrumentId)) {
                return instrumentConfig;
            }
        }
        return null;
    }
}
