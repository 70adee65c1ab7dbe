/*
 * Serializable holder for per-platform share link strings; other and weibo have setters here,
 * while douyinExtra and weiboExtra can only be read through this class.
 */
package com.obtara.module.share.entity;

import java.io.Serializable;

public class ShareUrl implements Serializable {
    private static final long serialVersionUID = -2060412667985760592L;

    private String douyinExtra;
    private String other;
    private String weibo;
    private String weiboExtra;

    public String getDouyinExtra() {
        return douyinExtra;
    }

    public String getOther() {
        return other;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeiboExtra() {
        return weiboExtra;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
