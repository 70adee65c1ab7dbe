/*
 * Gson-mapped fingering set holding an id, a name and its FingeringDetail entries from the detail
 * key. It has getters only, so its values come from deserialization.
 */
package com.obtara.module.play.mvp.playsing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FingeringConfig implements Serializable {
	private static final long serialVersionUID = 1869611054447385757L;
	@SerializedName("detail")
	private List<FingeringDetail> detail;
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	
	public List<FingeringDetail> getDetail() {
		return detail;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
