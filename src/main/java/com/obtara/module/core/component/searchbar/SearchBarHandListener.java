/*
 * Callback that receives a submitted keyword together with an integer type.
 */
package com.obtara.module.core.component.searchbar;

public interface SearchBarHandListener {
    void searchSubmit(String keyword, int type);
}
