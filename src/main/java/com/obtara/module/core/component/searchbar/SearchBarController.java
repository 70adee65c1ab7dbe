/*
 * Binds a search bar to a fragment manager scope and a submit listener.
 */
package com.obtara.module.core.component.searchbar;

import androidx.fragment.app.FragmentManager;

public interface SearchBarController extends ControlSource<FragmentManager> {
    void setSearchBarHandListener(SearchBarHandListener listener);
}
