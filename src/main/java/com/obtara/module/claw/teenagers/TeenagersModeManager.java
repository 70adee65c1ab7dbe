/*
 * Holds the teenager-mode switch in a lazily created singleton whose flag is read from the
 * config_teenagers_model preference on first access. setTeenagersModel writes the flag back and
 * passes it to TeenagersCareTrigger.applyTeenagersMode, which starts or stops usage tracking.
 */
package com.obtara.module.claw.teenagers;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.prefs.PrefsHelper;

/**
 * 管理是否是青少年模式下，如果切换了模式的影响
 */
public class TeenagersModeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TeenagersModeManager instance;

    public static TeenagersModeManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14663, new Class[0], TeenagersModeManager.class);
        if (result.isSupported) {
            return (TeenagersModeManager) result.result;
        }

        if (instance == null) {
            instance = new TeenagersModeManager();
            // Defaults to off when nothing is stored.
            instance.teenagersModel = PrefsHelper.getDefault().getBoolean("config_teenagers_model", false);
        }
        return instance;
    }

    private boolean teenagersModel = false;

    public boolean isTeenagersModel() {
        return teenagersModel;
    }

    public void setTeenagersModel(boolean teenagersModel) {
        if (PatchProxy.proxy(new Object[]{teenagersModel ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 14664, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The flag is set before applyTeenagersMode runs, so onAppForeground and onAppBackground
        // see the new value.
        this.teenagersModel = teenagersModel;
        PrefsHelper.getDefault().setBoolean("config_teenagers_model", teenagersModel);
        TeenagersCareTrigger.applyTeenagersMode(teenagersModel);
    }
}
