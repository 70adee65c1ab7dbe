/*
 * A mutable holder that pairs a search keyword with a group id; both start null and are read and
 * written only through the plain getters and setters.
 */
package com.obtara.module.im.group.search;

import com.meituan.robust.ChangeQuickRedirect;

public class SearchParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String keyword;
    private String groupId;

    public String getKeyword() {
        return keyword;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
