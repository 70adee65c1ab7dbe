/*
 * Lets a search bar be given the manager, container id and tag it acts within.
 */
package com.obtara.module.core.component.searchbar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * 设置searchbar作用范围
 */
public interface ControlSource<T> {
    void setControlSource(@NonNull T manager, @IdRes int containerId, @NonNull String tag);
}
