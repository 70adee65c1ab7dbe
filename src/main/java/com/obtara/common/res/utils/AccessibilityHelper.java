/*
 * Reports whether the accessibility service and touch exploration are both on, using one lazily
 * created shared instance that fetches the system manager from the global context on first access.
 */
package com.obtara.common.res.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.obtara.common.sdk.utils.GlobalConfig;

public class AccessibilityHelper {
  private static AccessibilityHelper instance;
  private static AccessibilityManager accessibilityManager;

  public static AccessibilityHelper getInstance() {
    if (instance == null) {
      instance = new AccessibilityHelper();
      accessibilityManager = (AccessibilityManager) GlobalConfig.getContext()
          .getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
    return instance;
  }

  /**
   * Returns false if the manager lookup gave null; otherwise both flags must be enabled.
   */
  public boolean isAccessibilityActive() {
    if (accessibilityManager == null) {
      return false;
    }
    return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
  }
}
