/*
 * Read-only pair of start and end lyric indices filled by Gson; the @SerializedName keys fix the
 * JSON names even if the fields are renamed.
 */
package com.obtara.module.play.mvp.playsing.record.recording.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SegmentLyricIndex implements Serializable{
    @SerializedName("start_index")
    private int start_index;
    @SerializedName("end_index")
    private int end_index;
    public int getEndIndex() {
        return end_index;
    }
    public int getStartIndex() {
        return start_index;
    }
}
