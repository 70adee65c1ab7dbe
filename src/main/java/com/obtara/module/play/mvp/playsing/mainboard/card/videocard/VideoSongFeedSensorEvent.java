/*
 * Event payload for the song feed. Gson serializes its fields under the @SerializedName keys. The
 * constructor fixes the event name passed to BaseSensorEvent. pname and bname start with default
 * labels that the setters may replace, while line and op start at 0 and songid and songtype at
 * null until set.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import com.google.gson.annotations.SerializedName;
import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;

public class VideoSongFeedSensorEvent extends BaseSensorEvent {

	@SerializedName("line")
	private int line;
	@SerializedName("op")
	private int op;
	/**
	 * Default label sent unless setPname replaces it.
	 */
	@SerializedName("pname")
	private String pname = "点歌台信息流";
	@SerializedName("bname")
	private String bname = "伴奏";
	@SerializedName("songid")
	private String songid;
	@SerializedName("songtype")
	private String songtype;

	public VideoSongFeedSensorEvent() {
		// Every instance carries this one event name; the feed's fields only fill in its
		// properties.
		super("maozhua_page_record");
	}

	public String getBname() {
		return bname;
	}

	public int getLine() {
		return line;
	}

	public int getOp() {
		return op;
	}

	public String getPname() {
		return pname;
	}

	public String getSongid() {
		return songid;
	}

	public String getSongtype() {
		return songtype;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setSongid(String songid) {
		this.songid = songid;
	}

	public void setSongtype(String songtype) {
		this.songtype = songtype;
	}
}
