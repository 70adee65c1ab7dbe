/*
 * Serializable data holder for one carousel banner: a picture, a link to open, a title, and a flag
 * marking whether the banner has been reported. It holds no logic, and each field stays null or
 * false until a setter or deserializer fills it.
 */
package com.obtara.module.room.home.model;

import java.io.Serializable;

public class RoomBanner implements Serializable {
	private static final long serialVersionUID = -3155398337428555724L;

	private String pic;
	private String link;
	private String title;
	/**
	 * Defaults to false; inside this class only setSensorsReported changes it.
	 */
	private boolean isSensorsReported;

	/**
	 * pic 封面图
	 */
	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * link 跳转的链接
	 */
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * title 标题
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * isSensorsReported 神策上报
	 */
	public boolean isSensorsReported() {
		return isSensorsReported;
	}

	public void setSensorsReported(boolean sensorsReported) {
		isSensorsReported = sensorsReported;
	}

}
