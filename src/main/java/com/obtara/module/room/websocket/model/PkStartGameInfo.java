/*
 * Extends the PK base state with the song list, the number of stages and the lives per team,
 * carried when a PK game starts.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.PKModeData;
import com.obtara.common.service.room.bean.room.PKSongInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 开始pk类型
 */
public class PkStartGameInfo extends PkBaseInfo implements Serializable {
    private static final long serialVersionUID = -1719004687594799303L;

    private List<PKSongInfo> songlist;
    private int stagetotal;//共有多少阶段
    private int lifetotal;//每队有多少条命

    /**
     * Copies only songlist, stagetotal and lifetotal. Inherited fields such as roundid, singtype
     * and singerlist stay at 0 or null unless the caller sets them with the matching setters after
     * parsing.
     */
    public static PkStartGameInfo parsePkStartGameInfo(PKModeData pkData) {
        PkStartGameInfo gameInfo = new PkStartGameInfo();
        gameInfo.setSonglist(pkData.getSonglist());
        gameInfo.setStagetotal(pkData.getStagetotal());
        gameInfo.setLifetotal(pkData.getLifetotal());
        return gameInfo;
    }

    public int getLifetotal() {
        return lifetotal;
    }

    public List<PKSongInfo> getSonglist() {
        return songlist;
    }

    public int getStagetotal() {
        return stagetotal;
    }

    public void setLifetotal(int lifetotal) {
        this.lifetotal = lifetotal;
    }

    public void setSonglist(List<PKSongInfo> songlist) {
        this.songlist = songlist;
    }

    public void setStagetotal(int stagetotal) {
        this.stagetotal = stagetotal;
    }

}
