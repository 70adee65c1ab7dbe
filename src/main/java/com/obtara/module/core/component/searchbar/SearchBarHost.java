package com.obtara.module.core.component.searchbar;

import androidx.fragment.app.FragmentManager;

/**
 * 搜索栏承载者.
 * 实现以下3点：
 * 1. 指定 SearchBar的位置 {@link #setControlSource(Object, int, String)}
 * 2. 控制SearchBar 状态
 * 3. 实现提交搜索内容行为 {@link SearchSubmitListener#searchSubmit(String, int)} 这个方法会在用户执行搜索行为的事件触发
 */
public interface SearchBarHost extends ControlSourceBinder<FragmentManager> {

    /**
     * The listener receives searchSubmit(keyword, searchSource) each time the user triggers a
     * search.
     */
    void setSearchBarHandListener(SearchSubmitListener searchSubmitListener);
}
