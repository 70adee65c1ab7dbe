/*
 * Holds four integer margins, left, top, right and bottom, read from JSON keys of the same names;
 * no units or range checks are applied.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarginSize implements Serializable {

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;
}
