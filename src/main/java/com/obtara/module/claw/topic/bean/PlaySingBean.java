/*
 * Serializable holder pairing a list of SongBaseImpl songs with a free-form info string. Both
 * fields start as null and are filled only through the setters or by a name-based deserializer.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.common.service.base.SongBaseImpl;

import java.io.Serializable;
import java.util.List;

public class PlaySingBean implements Serializable {
    private List<SongBaseImpl> data;
    private String info;

    public List<SongBaseImpl> getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }

    public void setData(List<SongBaseImpl> data) {
        this.data = data;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
