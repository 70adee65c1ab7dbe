/*
 * Serializable wrapper for the banner feed: the banner list plus the period between banner
 * switches.
 */
package com.obtara.module.room.home.model;

import java.io.Serializable;
import java.util.List;

public class RoomBannerRoot implements Serializable {
	private static final long serialVersionUID = -4816667649067029782L;

	private long duration;//banner切换周期
	/**
	 * May be null; RoomHomePresenter then wraps a null item, so the merger leaves the banner row
	 * out of the page.
	 */
	private List<RoomBanner> list;

	/**
	 * duration banner切换周期
	 */
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * list 轮播banner列表
	 */
	public List<RoomBanner> getList() {
		return list;
	}

	public void setList(List<RoomBanner> list) {
		this.list = list;
	}

}
