/*
 * Serializable wrapper around a list of PKRankInfo entries; the list stays null until set.
 */
package com.obtara.module.room.mvp.model;

import java.io.Serializable;
import java.util.List;

public class PKRoundEndResultData implements Serializable {
    List<PKRankInfo> list;

    public List<PKRankInfo> getList() {
        return list;
    }

    public void setList(List<PKRankInfo> list) {
        this.list = list;
    }
}
