/*
 * Serializable Gson model for a title option. Each public field maps to the JSON key of the same
 * name, and titleColor is kept as a string.
 */
package com.obtara.common.res.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitleOptionModel implements Serializable{
    private static final long serialVersionUID = 8549242725082582602L;

    @SerializedName("actionurl")
    public String actionurl;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("titleColor")
    public String titleColor;
}
