/*
 * Holds a main tab and a sub tab name as strings read from the keys "mainTab" and "subTab";
 * nothing here checks that the pair is valid or non-null.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartTab implements Serializable {

    private static final long serialVersionUID = -458719302792594592L;

    /**
     * mainTab
     */
    @SerializedName("mainTab")
    private String mainTab;
    /**
     * subTab
     */
    @SerializedName("subTab")
    private String subTab;

    public String getMainTab() {
        return mainTab;
    }

    public String getSubTab() {
        return subTab;
    }

    public void setMainTab(String mainTab) {
        this.mainTab = mainTab;
    }

    public void setSubTab(String subTab) {
        this.subTab = subTab;
    }
}
