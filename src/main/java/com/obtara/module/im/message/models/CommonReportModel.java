/*
 * Holds one common report record that Gson fills from JSON keys and ORMLite stores in the
 * common_report table. Every field except commonid is a database column, so commonid survives JSON
 * and Java serialization but not a database round trip. getDecodeContentUrl first offers the call
 * to the static patch redirect and returns its result when supported; otherwise it URL-decodes the
 * stored content URL.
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

@DatabaseTable(tableName = "common_report")
@SuppressWarnings("serial")
public class CommonReportModel implements Serializable{
    /**
     * Static hook shared by every instance; getDecodeContentUrl passes it to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -8581947943553753852L;
    @SerializedName("commonid")
	private String commonid;
    @DatabaseField
    @SerializedName("content_url")
    private String contentUrl;
    /**
     * Indexed primary key generated by the database; leave it unset before insert so ORMLite
     * assigns it.
     */
    @DatabaseField(canBeNull = false, generatedId = true, index = true)
    private long id;
    @DatabaseField
	@SerializedName("img")
    private String img;
    @DatabaseField
	@SerializedName("intro")
    private String intro;
    @DatabaseField
	@SerializedName("msgid")
    private String msgid;
    @DatabaseField
	@SerializedName("title")
    private String title;
    @DatabaseField
	@SerializedName("updatetime")
    private String updatetime;
	public String getCommonid() {
		return commonid;
	}
	public String getContentUrl() {
		return contentUrl;
	}

	/**
	 * Returns contentUrl in decoded form, while getContentUrl returns it exactly as stored.
	 */
	public String getDecodeContentUrl(){
        // A supported patch result replaces the whole method body; the empty arrays match this
        // method taking no parameters.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17904, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
		return StringUtils2.urlDecode(contentUrl);
	}
	public long getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public String getIntro() {
		return intro;
	}
	public String getMsgid() {
		return msgid;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setCommonid(String commonid) {
		this.commonid = commonid;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
}
