/*
 * Implemented by pages to expose their non-null PageNode.
 */
package com.jess.arms.base.pagenode;

import androidx.annotation.NonNull;

public interface PageNodeProvider {
    /**
     * 每个页面需要一个PageNode节点
     */
    @NonNull
    PageNode getPageNode();

}
