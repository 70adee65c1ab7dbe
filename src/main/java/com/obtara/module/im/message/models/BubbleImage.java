/*
 * Gson-mapped chat bubble skin: the Android image URL and its md5, two inset sizes and a font
 * color string.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BubbleImage implements Serializable {
    @SerializedName("android_imageurl")
    public String imageUrl;
    @SerializedName("android_md5")
    public String imageMd5;
    @SerializedName("marginInset")
    public MarginSize marginInset;
    @SerializedName("resizeInset")
    public MarginSize resizeInset;
    @SerializedName("fontcolor")
    public String fontColor;
}
