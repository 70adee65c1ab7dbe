/*
 * Holds one sing-list entry, a time and a URL, that Gson reads from JSON keys "time" and "url" and
 * ORMLite stores as a row of the "sing_list" table. The stored URL stays encoded, and
 * getDecodeContentUrl decodes it on read.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.StringUtils2;

import java.io.Serializable;

@DatabaseTable(tableName = "sing_list")
public class SingListModel implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = -8581947943553753852L;
	@SerializedName("time")
    @DatabaseField
	private String time;
    @SerializedName("url")
    @DatabaseField
	private String url;
	/**
	 * ORMLite fills this in on insert, so a new object keeps id 0 until it is saved.
	 */
	@DatabaseField(generatedId = true, index = true, canBeNull = false)
	private long id;

    public String getDecodeContentUrl() {
        // If an installed Robust patch supports this method, its returned value replaces the body
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18007, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return StringUtils2.urlDecode(url);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
