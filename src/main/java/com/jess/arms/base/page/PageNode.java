/*
 * Holds one page's name and optional extra parameters, with links to a parent and a child node,
 * forming the chain that PageNames walks both ways.
 */
package com.jess.arms.base.page;

import java.util.Map;

/**
 * 页面结点，设置各种页面信息
 */
public class PageNode {

    /**
     * Each setter sets only its own link, so both setParentNode and setChildNode must be called
     * for traversal in both directions to see the pair.
     */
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

    public void setParentNode(PageNode parentNode) {
        this.parentNode = parentNode;
    }

    public void setChildNode(PageNode childNode) {
        this.childNode = childNode;
    }

    public PageNode getParentNode() {
        return parentNode;
    }

    public PageNode getChildNode() {
        return childNode;
    }

    public Map<String, ?> getPageExtraParams() {
        return pageExtraParams;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageExtraParams(Map<String, ?> pageExtraParams) {
        this.pageExtraParams = pageExtraParams;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public String toString() {
        // The parent is printed in full, which also prints its own parent, but the child only by
        // name; printing the child in full would loop back through its parent link.
        return "PageNode{" +
                "parentNode=" + parentNode +
                ", childNode.getPageName=" + (childNode != null ? childNode.getPageName() : "null") +
                ", pageName='" + pageName + '\'' +
                ", pageExtraParams=" + pageExtraParams +
                '}';
    }
}
