/*
 * TopicMessage subclass that adds the post a message refers to: its type, circle id and name,
 * cover image, id and title. Gson fills the fields from the matching JSON keys, and each field has
 * a plain getter and setter.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

public class PostMessageModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 3313198463980340170L;

    /**
     * Because this is an int, Gson leaves 0 when the JSON value is missing or null, so both cases
     * named in the note read as an ordinary post.
     */
    @SerializedName("postType")
    private int postType; //帖子类型 0和null是普通帖子 1视频作品帖子

    @SerializedName("postcircleid")
    private String postcircleid;
    @SerializedName("postcirclename")
    private String postcirclename;
    @SerializedName("postcoverimage")
    private String postcoverimage;
    @SerializedName("postid")
    private String postid;
    @SerializedName("posttitle")
    private String posttitle;

    public int getPostType() {
        return postType;
    }

    public String getPostcircleid() {
        return postcircleid;
    }

    public String getPostcirclename() {
        return postcirclename;
    }

    public String getPostcoverimage() {
        return postcoverimage;
    }

    public String getPostid() {
        return postid;
    }

    public String getPosttitle() {
        return posttitle;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setPostcircleid(String postcircleid) {
        this.postcircleid = postcircleid;
    }

    public void setPostcirclename(String postcirclename) {
        this.postcirclename = postcirclename;
    }

    public void setPostcoverimage(String postcoverimage) {
        this.postcoverimage = postcoverimage;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public void setPosttitle(String posttitle) {
        this.posttitle = posttitle;
    }
}
