/*
 * JSON-mapped notice naming a published work by id and name, its publisher's nickname and a target
 * id. fromJson and transToJson convert it with a new Gson instance on each call, keying JSON by
 * field names, so renaming a field changes the wire format. Malformed input to fromJson throws
 * JsonSyntaxException.
 */
package com.obtara.common.service.im.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class MergeNoticeMessage implements Serializable {

    private String publisherNickName;

    private String workId;

    private String workName;

    private String targetId;

    public static MergeNoticeMessage fromJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, MergeNoticeMessage.class);
    }

    public String getPublisherNickName() {
        return publisherNickName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setPublisherNickName(String publisherNickName) {
        this.publisherNickName = publisherNickName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String transToJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
