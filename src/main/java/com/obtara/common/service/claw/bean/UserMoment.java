/*
 * Holds a posted moment: its text, photos read from "photos" as MomentPhoto entries, and the work
 * it refers to, read from "referWork" into a WorkInfo. Any of the three is null when its key is
 * missing.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserMoment implements Serializable {
    private static final long serialVersionUID = -6993610620114384698L;
    @SerializedName("photos")
    private List<MomentPhoto> photoList;
    @SerializedName("text")
    private String text;
    /**
     * The field name differs from the key, so the JSON must say "referWork".
     */
    @SerializedName(value = "referWork")
    private WorkInfo workInfo;

    public List<MomentPhoto> getPhotoList() {
        return photoList;
    }

    public String getText() {
        return text;
    }

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setPhotoList(List<MomentPhoto> photoList) {
        this.photoList = photoList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }
}
