package com.obtara.module.core.component.searchbar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * 实现搜索搜索栏到目标Host的过程
 */
public interface ControlSourceBinder<T> {

    /**
     * 设置搜索栏的Activity操作器,来达到对搜索栏的控制
     *
     * @param fragmentManager     current host Activity's FragmentManager，
     * @param containerViewId     the content container Id which the compact Fragment placed in
     * @param usingFragmentTagKey the current Fragment to control, which holds the tag of SearchBar Fragment
     */
    void setControlSource(@NonNull T fragmentManager, @IdRes int containerViewId, @NonNull String usingFragmentTagKey);
}
