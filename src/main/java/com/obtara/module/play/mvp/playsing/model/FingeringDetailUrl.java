/*
 * Gson-mapped pair of a speed value and the URL to use at that speed, read-only after parsing.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FingeringDetailUrl implements Serializable {

	private static final long serialVersionUID = -7215293456047211045L;
	@SerializedName("speed")
	private int speed;
	@SerializedName("url")
	private String url;
	public int getSpeed() {
		return speed;
	}
	public String getUrl() {
		return url;
	}
	
	
}
