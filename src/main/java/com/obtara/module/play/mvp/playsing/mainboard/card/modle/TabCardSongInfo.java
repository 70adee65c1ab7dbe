/*
 * Holds the data behind a tab of song cards: one NormalBean plus a list of DataListBean cards,
 * read from JSON by Gson and Serializable so it can be passed around whole.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TabCardSongInfo implements Serializable{

    /**
     * The annotation maps the JSON key "normal" onto this field.
     */
    @SerializedName("normal")
    private NormalBean normal;
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public NormalBean getNormal() {
        return normal;
    }


    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public void setNormal(NormalBean normal) {
        this.normal = normal;
    }

    /**
     * Builds its text from both fields, so it relies on the toString of NormalBean and of each
     * list element.
     */
    @Override
    public String toString() {
        return "TabCardSongInfo{" +
                "normal=" + normal +
                ", dataList=" + dataList +
                '}';
    }


}
