/*
 * Serializable holder for one chorus entry: a user, an audio URL, work metadata, an optional lyric
 * and a matching work id. The constructor sets everything except the lyric, which stays null until
 * setLyric is called.
 */
package com.obtara.common.res.model;

import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class ChorusModel implements Serializable {
    /**
     * A fixed id keeps serialized instances readable across compatible class changes.
     */
    private static final long serialVersionUID = 673557023356359029L;
    private UserBase userBase;//用户信息
    private String cafUrl;//caf地址
    private MetaBean metaBean;//作品信息
    private String lyric;
    /**
     * Has a getter but no setter, so it keeps the value given to the constructor.
     */
    private String matchWorkid;



    public ChorusModel(UserBase userBase,String cafUrl,MetaBean metaBean,String matchWorkid) {
        this.userBase = userBase;
        this.cafUrl = cafUrl;
        this.metaBean = metaBean;
        this.matchWorkid = matchWorkid;
    }

    public String getCafUrl() {
        return cafUrl;
    }

    public String getLyric() {
        return lyric;
    }



    public String getMatchWorkid() {
        return matchWorkid;
    }

    public MetaBean getMetaBean() {
        return metaBean;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setCafUrl(String cafUrl) {
        this.cafUrl = cafUrl;
    }


    /**
     * Replaces the whole UserBase object held by this model.
     */
    public void setHeadPhoto(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }



    public void setMetaBean(MetaBean metaBean) {
        this.metaBean = metaBean;
    }

}
