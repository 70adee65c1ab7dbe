/*
 * Gson model holding one redirect URL read from the redirecturl key, with a plain getter and
 * setter.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * PK extra信息
 */
public class PKExtraModel implements Serializable {

    @SerializedName("redirecturl")
    private String redirecturl;

    @SerializedName("userwork")
    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

}
