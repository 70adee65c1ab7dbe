package com.tortavio.models;

import com.google.gson.annotations.SerializedName;
import com.tortavio.songstudio.recording.video.PreviewFilterType;

import java.io.Serializable;

/**
 * The video of a video chorus (ChorusSong's "video"): where its file is, and the preview filter the
 * joining singer picked for it.
 */
public class Video implements Serializable {
    @SerializedName("url")
    private String url;
    private PreviewFilterType filterid;

    public String getUrl() {
        return url;
    }

    public void setFilterid(PreviewFilterType filterid) {
        this.filterid = filterid;
    }
}
