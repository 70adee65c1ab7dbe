/*
 * Holds one process-wide integer mode in a lazily created singleton: callers get the shared
 * instance through getInstance, then read or write the mode.
 */
package com.obtara.module.claw.teenagers.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 青少年模式配置
 */
public class TeenagerModeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
     /**
      * Stays 0 until setMode is called.
      */
     private int mode;

    private TeenagerModeConfig(){}

     /**
      * Volatile, so a thread that sees a non-null instance outside the lock sees it fully
      * constructed.
      */
     private static volatile TeenagerModeConfig instance = null;

    public static TeenagerModeConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14798, new Class[0], TeenagerModeConfig.class);
        // A supported patch proxy result replaces the normal singleton lookup.
        if (result.isSupported) {
            return (TeenagerModeConfig) result.result;
        }
        if (instance == null) {
            synchronized (TeenagerModeConfig.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = new TeenagerModeConfig();
                }
            }
        }
        return instance;
    }
    /**
     * 获取青少年模式配置
     */
    public int getMode() {
        return mode;
    }

    /**
     * 设置青少年模式配置
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
