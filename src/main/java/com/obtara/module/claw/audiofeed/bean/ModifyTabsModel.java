/*
 * Gson-mapped description of one tab, with mods, name, tabname, type and url strings, plus three
 * public string constants.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModifyTabsModel implements Serializable{
    /**
     * The constants are case-sensitive strings, so an equals check against type has to match H5,
     * native and star exactly.
     */
    public final static String HOME_TAB_H5 = "H5";
    public final static String HOME_TAB_NATIVE = "native";
    public final static String HOME_TAB_STAR = "star";
    private static final long serialVersionUID = 7965172875592839340L;

    @SerializedName("mods")
    private String mods;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key tabname is all lowercase while the field is camel case; only the annotation
     * links them.
     */
    @SerializedName("tabname")
    private String tabName;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    public String getMods() {
        return mods;
    }

    public String getName() {
        return name;
    }

    public String getTabName() {
        return tabName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setMods(String mods) {
        this.mods = mods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
