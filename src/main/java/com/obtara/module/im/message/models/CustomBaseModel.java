/*
 * Gives every custom message model a toJson method.
 */
package com.obtara.module.im.message.models;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 自定义消息基类
 */
public abstract class CustomBaseModel implements Serializable {

    /**
     * CustomBaseModel to json.
     */
    public String toJson() {
        // Gson serializes the object's runtime class, so subclass fields are included; a new Gson
        // is created on each call.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
