/*
 * Holds the state shared by the PK messages: round id, current and next singer ids, stage id, sing
 * type and singer list, plus its own session id and type. parsePkBaseInfo fills the round and
 * singer fields from a PKModeData. The subclasses add their own fields and static parse methods on
 * top of this state.
 */
package com.obtara.module.room.websocket.model;

import com.obtara.common.service.room.bean.room.PKModeData;
import com.obtara.common.service.room.bean.room.PKSingerInfo;

import java.io.Serializable;
import java.util.List;

public class PkBaseInfo implements Serializable {
    /**
     * Allowed values for singtype; nothing in this class checks that singtype holds one of them.
     */
    public static final int SING_TYPE_NOBODY_SING = 0;//无人在唱
    public static final int SING_TYPE_SOLO = 1;//solo
    public static final int SING_TYPE_PK = 2;//pk中

    private static final long serialVersionUID = 8387331122482540638L;

    private int sessionid;
    private String type;
    private int roundid;//本次PK的唯一标识
    private String cursinger;//当前唱歌人的id
    private String nextsinger;//下个唱歌人的id
    private int stageid;
    private int singtype; //0,无人在唱 ; 1,solo ; 2=pk;
    private List<PKSingerInfo> singerlist;

    /**
     * Copies six fields from pkData. Session id and type are not set here, so they stay 0 and null
     * until the caller sets them. A null pkData throws NullPointerException at the first getter
     * call. setSingerlist stores the list it is handed without copying it.
     */
    public static PkBaseInfo parsePkBaseInfo(PKModeData pkData) {
        PkBaseInfo baseInfo = new PkBaseInfo();
        baseInfo.setRoundid(pkData.getRoundid());
        baseInfo.setSingerlist(pkData.getSingerlist());
        baseInfo.setSingtype(pkData.getSingtype());
        baseInfo.setStageid(pkData.getStageid());
        baseInfo.setCursinger(pkData.getCursinger());
        baseInfo.setNextsinger(pkData.getNextsinger());
        return baseInfo;
    }

    public String getCursinger() {
        return cursinger;
    }

    public String getNextsinger() {
        return nextsinger;
    }

    public int getRoundid() {
        return roundid;
    }

    public int getSessionid() {
        return sessionid;
    }

    public List<PKSingerInfo> getSingerlist() {
        return singerlist;
    }

    public int getSingtype() {
        return singtype;
    }

    public int getStageid() {
        return stageid;
    }

    public String getType() {
        return type;
    }

    public void setCursinger(String cursinger) {
        this.cursinger = cursinger;
    }

    public void setNextsinger(String nextsinger) {
        this.nextsinger = nextsinger;
    }

    public void setRoundid(int roundid) {
        this.roundid = roundid;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setSingerlist(List<PKSingerInfo> singerlist) {
        this.singerlist = singerlist;
    }

    public void setSingtype(int singtype) {
        this.singtype = singtype;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
