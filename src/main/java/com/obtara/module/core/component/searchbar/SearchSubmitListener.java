package com.obtara.module.core.component.searchbar;

/**
 * 监听搜索提交事件
 */
public interface SearchSubmitListener {
    /**
     * 执行搜索
     */
    void searchSubmit(String keyword, int searchSource);
}
