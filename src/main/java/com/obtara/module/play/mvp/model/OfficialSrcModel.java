/*
 * Holds one record of cover path, duration, from, id and path, with plain getters and setters and
 * no checks on the values. The SerializedName keys match the field names, so Gson maps JSON keys
 * of the same names directly onto the fields.
 */
package com.obtara.module.play.mvp.model;

import java.io.Serializable;

public class OfficialSrcModel implements Serializable {

    /**
     * A fixed version id keeps Java-serialized instances readable across builds, as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 2950541409147328365L;

    @com.google.gson.annotations.SerializedName("coverPath")
    private String coverPath;
    @com.google.gson.annotations.SerializedName("duration")
    private int duration;
    @com.google.gson.annotations.SerializedName("from")
    private String from;
    @com.google.gson.annotations.SerializedName("id")
    private String id;
    @com.google.gson.annotations.SerializedName("path")
    private String path;

    public String getCoverPath() {
        return coverPath;
    }

    public int getDuration() {
        return duration;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
