/*
 * Serializable data for one cell of the stick strip: an image resource id, a redNum count, a
 * title, a url and a private bName. The static changeQuickRedirect is not part of the serialized
 * state, because Java serialization skips static fields.
 */
package com.obtara.module.im.message.maintab.entity;

import androidx.annotation.IdRes;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MessageStickItem implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    @IdRes
    public int imageId;
    public int redNum;
    public String titleName;
    public String url;
    /**
     * bName is the only private field. The other fields are public and can be read or written
     * directly, bypassing the accessors.
     */
    private String bName;

    public int getImageId() {
        return this.imageId;
    }

    public int getRedNum() {
        return this.redNum;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getbName() {
        return this.bName;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }
}
