/*
 * Holds a text and a list of photo strings with plain accessors; it carries no Gson annotations,
 * and both fields stay null until set.
 */
package com.obtara.common.service.claw.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicInfo implements Serializable {
    private List<String> photos;
    private String text;

    public List<String> getPhotos() {
        return photos;
    }

    public String getText() {
        return text;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setText(String text) {
        this.text = text;
    }
}
