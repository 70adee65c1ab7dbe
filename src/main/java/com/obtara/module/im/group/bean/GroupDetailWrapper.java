/*
 * Wraps a list of GroupDetailBean entries, as returned under a single JSON key.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupDetailWrapper implements Serializable {

    /**
     * Gson reads and writes this list under the JSON key groups, not the field name, so renaming
     * the field leaves the JSON format unchanged.
     */
    @SerializedName("groups")
    private List<GroupDetailBean> groupDetailBeanList;

    public List<GroupDetailBean> getGroupDetailBeanList() {
        return groupDetailBeanList;
    }

    public void setGroupDetailBeanList(List<GroupDetailBean> groupDetailBeanList) {
        this.groupDetailBeanList = groupDetailBeanList;
    }
}
