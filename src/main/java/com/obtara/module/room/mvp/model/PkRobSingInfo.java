/*
 * Serializable holder of a singer count and a list of PKSingerInfo. The count is a separate field,
 * and nothing here keeps it equal to the list size.
 */
package com.obtara.module.room.mvp.model;

import com.obtara.common.service.room.bean.room.PKSingerInfo;

import java.io.Serializable;
import java.util.List;

public class PkRobSingInfo implements Serializable {

    private int singernum;
    private List<PKSingerInfo> singerlist;

    public List<PKSingerInfo> getSingerlist() {
        return singerlist;
    }

    public int getSingernum() {
        return singernum;
    }

    public void setSingerlist(List<PKSingerInfo> singerlist) {
        this.singerlist = singerlist;
    }

    public void setSingernum(int singernum) {
        this.singernum = singernum;
    }
}
