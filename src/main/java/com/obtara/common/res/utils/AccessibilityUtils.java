/*
 * Reports whether accessibility and touch exploration are both on, through one lazily created
 * shared instance that keeps the system AccessibilityManager in a static field.
 */
package com.obtara.common.res.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.obtara.common.sdk.utils.GlobalConfig;

public class AccessibilityUtils {
    private static AccessibilityUtils instance;
    private static AccessibilityManager accessibilityManager;

    public static AccessibilityUtils getInstance() {
        if (instance == null) {
            instance = new AccessibilityUtils();
            // The manager is fetched from the global context only on the first call, and later
            // calls reuse it.
            accessibilityManager = (AccessibilityManager) GlobalConfig.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        return instance;
    }

    public boolean isAccessibilityEnabled() {
        // Reports false when the system returned no manager.
        if (accessibilityManager == null) return false;
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }
}
