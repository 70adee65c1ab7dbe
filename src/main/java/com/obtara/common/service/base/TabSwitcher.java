/*
 * Lets a component ask its host to switch to the tab named by a string.
 */
package com.obtara.common.service.base;

/**
 * tab切换
 */
public interface TabSwitcher {
    void switchTab(String tab);
}
