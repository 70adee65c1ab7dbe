/*
 * Holds one page's name and optional extra params, linked to a parent and a child node.
 * PageNameUtil walks parent links upward and child links downward. Each setter changes only its
 * own field, so callers must set both directions of a link themselves.
 */
package com.jess.arms.base.pagenode;

import java.util.Map;

/**
 * 页面节点，通过父子节点串联出页面层级
 */
public class PageNode {
    private PageNode parentNode;
    private PageNode childNode;
    private String pageName;
    private Map<String, ?> pageExtraParams;

    public PageNode(String pageName) {
        this.pageName = pageName;
    }

    public PageNode(String pageName, Map<String, ?> pageExtraParams) {
        this.pageName = pageName;
        this.pageExtraParams = pageExtraParams;
    }

    public PageNode getChildNode() {
        return childNode;
    }

    public void setChildNode(PageNode childNode) {
        this.childNode = childNode;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageExtraParams(Map<String, ?> pageExtraParams) {
        this.pageExtraParams = pageExtraParams;
    }

    public Map<String, ?> getPageExtraParams() {
        return pageExtraParams;
    }

    public void setParentNode(PageNode parentNode) {
        this.parentNode = parentNode;
    }

    public String getPageName() {
        return pageName;
    }

    public PageNode getParentNode() {
        return parentNode;
    }

    @Override
    public String toString() {
        return "PageNode{" +
                "parentNode=" + parentNode +
                ", childNode.getPageName=" + (childNode != null ? childNode.getPageName() : "null") +
                ", pageName='" + pageName + '\'' +
                ", pageExtraParams=" + pageExtraParams +
                '}';
    }
}
