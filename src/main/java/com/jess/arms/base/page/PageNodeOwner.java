package com.jess.arms.base.page;

import androidx.annotation.NonNull;

/**
 * 页面节点托管者，赋予页面结点信息
 */
public interface PageNodeOwner {

    /**
     * 获取当前页面链接的页面结点
     * @return 当前结点
     */
    @NonNull
    PageNode getPageNode();

}
