/*
 * A plain bean that Gson fills from the JSON keys from, id, duration, coverPath and path, with
 * getters and setters and no other logic. id is kept as text while duration is an int.
 */
package com.tortavio.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfficialSrcModel implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 2950541409147328365L;
	@SerializedName("from")
	private String from;
	@SerializedName("id")
	private String id;
	@SerializedName("duration")
	private int duration;
	@SerializedName("coverPath")
    private String coverPath;
	@SerializedName("path")
    private String path;
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
}
