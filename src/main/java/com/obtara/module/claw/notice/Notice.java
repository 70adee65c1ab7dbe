/*
 * Holds one notification both as Gson parses it from server JSON and as a row of the ORMLite
 * "notice" table. Only fields marked with DatabaseField are stored. The parsed user object and the
 * decoded content live in memory only, so the presenter copies the user into userJson before
 * saving and rebuilds both objects from their JSON after reading. An instance that was never saved
 * also serves as a date header that carries only stickyTimeStr.
 */
package com.obtara.module.claw.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

/**
 * 功能描述：消息通知实体类
 */
@DatabaseTable(tableName = "notice")
public class Notice implements Serializable {

    @SerializedName("msgType")
    @DatabaseField
    private String msgType;

    @SerializedName("contentType")
    @DatabaseField
    private String contentType;

    @SerializedName("addTime")
    @DatabaseField
    private String addTime;

    @SerializedName("content")
    @DatabaseField
    private String contentJson;

    /**
     * The content JSON decoded into an object. It has no column and is filled in after each
     * database read.
     */
    private Object contentBean;

    @SerializedName("url")
    @DatabaseField
    private String url;

    @SerializedName("user")
    @Expose
    private UserBase userBean;

    @Expose
    @SerializedName("noticeid")
    @DatabaseField
    private String noticeid;

    /**
     * Stored JSON copy of userBean, because userBean itself has no column.
     */
    @DatabaseField
    private String userJson;

    /**
     * ORMLite sets this on insert. An instance that is never saved keeps 0, which is how header
     * entries are told apart from stored notices.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * 粘性时间
     **/
    private String stickyTimeStr;

    /**
     * Milliseconds parsed from addTime before saving. The presenter keeps the last one on each
     * page as the bound for the next database query.
     */
    @DatabaseField
    private long addTimeStamp;

    public String getContentType() {
        return contentType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getUrl() {
        return url;
    }

    public String getNoticeid() {
        return noticeid;
    }

    public String getUserJson() {
        return userJson;
    }

    public UserBase getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBase userBean) {
        this.userBean = userBean;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public long getId() {
        return id;
    }

    public String getStickyTimeStr() {
        return stickyTimeStr;
    }

    public void setStickyTimeStr(String stickyTimeStr) {
        this.stickyTimeStr = stickyTimeStr;
    }

    public long getAddTimeStamp() {
        return addTimeStamp;
    }

    public void setAddTimeStamp(long addTimeStamp) {
        this.addTimeStamp = addTimeStamp;
    }

    /**
     * The caller picks T. Asking for a type other than the stored object's fails with
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getContentBean() {
        return (T) contentBean;
    }

    public <T> void setContentBean(T contentBean) {
        this.contentBean = contentBean;
    }
}
