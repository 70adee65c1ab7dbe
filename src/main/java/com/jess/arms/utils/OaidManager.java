package com.jess.arms.utils;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Holds the device's advertising id (OAID). The vendor id service (MSA) that supplies it is not
 * part of this build, so the id stays unknown ("") and the callback runs at once.
 */
public final class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();
    private volatile String oaid = "";

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return oaid;
    }

    public void getDeviceIds(Context context) {
        getDeviceIds(context, null);
    }

    /**
     * Asks for the ids, then runs the callback.
     */
    public void getDeviceIds(Context context, @Nullable Runnable callback) {
        CLog.d("OaidManager", "getDeviceIds: no OAID service, oaid = \"" + oaid + "\"");
        if (callback != null) {
            callback.run();
        }
    }
}
