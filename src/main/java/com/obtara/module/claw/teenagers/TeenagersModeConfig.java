/*
 * Keeps whether teenager mode is on in a lazily created singleton that is loaded from prefs once.
 * Changing the mode persists it and starts or stops the curfew manager's tracking.
 */
package com.obtara.module.claw.teenagers;

import com.obtara.common.sdk.prefs.AppPrefs;

public class TeenagersModeConfig {
    private static TeenagersModeConfig instance;
    private boolean modeEnabled = false;

    public static TeenagersModeConfig getInstance() {
        if (instance == null) {
            instance = new TeenagersModeConfig();
            // The pref is read only when the instance is first created; later changes go through
            // `setModeEnabled`.
            instance.modeEnabled = AppPrefs.getPrefs().getBoolean("config_teenagers_model", false);
        }

        return instance;
    }

    public boolean isModeEnabled() {
        return modeEnabled;
    }

    public void setModeEnabled(boolean modeEnabled) {
        // The field is set before `setCareRunning` runs, because that call checks `isModeEnabled`
        // to decide whether to count and schedule.
        this.modeEnabled = modeEnabled;

        AppPrefs.getPrefs().put("config_teenagers_model", modeEnabled);
        TeenagersCurfewManager.setCareRunning(modeEnabled);
    }
}
