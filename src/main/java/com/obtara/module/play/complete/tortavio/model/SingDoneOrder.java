/*
 * Gson-mapped, Serializable pair of an order id and a URL as plain strings; the fields are public,
 * so the accessors are optional and apply no checks.
 */
package com.obtara.module.play.complete.tortavio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingDoneOrder implements Serializable {
    private static final long serialVersionUID = -2203340327642855550L;
    @SerializedName("orderid")
    public String orderid;


    @SerializedName("url")
    public String url;

    public String getOrderid() {
        return orderid;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
