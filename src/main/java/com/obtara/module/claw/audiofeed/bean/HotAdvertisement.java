/*
 * Gson-mapped advertisement attached to a FeedWorkInfo, made of one HotAdFrame read from frame and
 * a list of HotAdResource read from resources; either is null when its key is absent.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HotAdvertisement implements Serializable {
    @SerializedName("frame")
    private HotAdFrame frame;
    @SerializedName("resources")
    private List<HotAdResource> resources;

    public HotAdFrame getFrame() {
        return frame;
    }

    public List<HotAdResource> getResources() {
        return resources;
    }

    public void setFrame(HotAdFrame frame) {
        this.frame = frame;
    }

    public void setResources(List<HotAdResource> resources) {
        this.resources = resources;
    }
}
