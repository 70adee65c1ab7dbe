/*
 * A ControlSourceBinder typed to FragmentManager that also takes a SearchSubmitListener.
 */
package com.obtara.module.core.component.searchbar;

import androidx.fragment.app.FragmentManager;

public interface SearchBarControl extends ControlSourceBinder<FragmentManager> {
    void setSearchBarHandListener(SearchSubmitListener listener);
}
