/*
 * Holds PK-mode state: the current and next singer, the life counters, the stage and round
 * numbers, and the singers, songs and result. RoomModeData.getPkModeData fills it with its own
 * references, so the lists, the PKResultInfo and the RoomOwnerExtra are the same instances held
 * there. Fields without @SerializedName are matched by Gson to keys spelled exactly like the
 * field, such as "stagestatus" or "singerlist".
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PKModeData implements Serializable {
    /**
     * An int field that was never set reads 0. That equals STAGE_ID_DEFAULT, ROUND_ID_DEFAULT and
     * STAGE_STATUS_COMMON, so a new bean looks the same as one that received these values
     * explicitly.
     */
    public static final int STAGE_ID_DEFAULT = 0;
    public static final int ROUND_ID_DEFAULT = 0;
    public static final int STAGE_STATUS_COMMON = 0;
    public static final int STAGE_STATUS_SINGING = 1;
    public static final int STAGE_STATUS_END = 2;
    private static final long serialVersionUID = 201611952018782704L;
    /**
     * cursinger and nextsinger are Strings, while the counters are ints. A missing key leaves a
     * String null and an int 0.
     */
    private String cursinger;
    private int life;
    private int lifetotal;
    private String nextsinger;
    /**
     * pk结果
     */
    private PKResultInfo pkresult;
    private int roundid;
    private int singtype;
    private int stageid;
    private int stagestatus;
    private int stagetotal;
    /**
     * Both lists stay null unless JSON or a setter supplies them; unlike MicModeData, there is no
     * empty-list initializer here.
     */
    private List<PKSingerInfo> singerlist;
    private List<PKSongInfo> songlist;
    @SerializedName("ownerExtra")
    private RoomOwnerExtra ownerExtra;

    public String getCursinger() {
        return cursinger;
    }

    public int getLife() {
        return life;
    }

    public int getLifetotal() {
        return lifetotal;
    }

    public String getNextsinger() {
        return nextsinger;
    }

    public RoomOwnerExtra getOwnerExtra() {
        return ownerExtra;
    }

    public PKResultInfo getPkresult() {
        return pkresult;
    }

    public int getRoundid() {
        return roundid;
    }

    public List<PKSingerInfo> getSingerlist() {
        return singerlist;
    }

    public int getSingtype() {
        return singtype;
    }

    public List<PKSongInfo> getSonglist() {
        return songlist;
    }

    public int getStageid() {
        return stageid;
    }

    public int getStagestatus() {
        return stagestatus;
    }

    public int getStagetotal() {
        return stagetotal;
    }

    public void setCursinger(String cursinger) {
        this.cursinger = cursinger;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setLifetotal(int lifetotal) {
        this.lifetotal = lifetotal;
    }

    public void setNextsinger(String nextsinger) {
        this.nextsinger = nextsinger;
    }

    public void setOwnerExtra(RoomOwnerExtra ownerExtra) {
        this.ownerExtra = ownerExtra;
    }

    public void setPkresult(PKResultInfo pkresult) {
        this.pkresult = pkresult;
    }

    public void setRoundid(int roundid) {
        this.roundid = roundid;
    }

    public void setSingerlist(List<PKSingerInfo> singerlist) {
        this.singerlist = singerlist;
    }

    public void setSingtype(int singtype) {
        this.singtype = singtype;
    }

    public void setSonglist(List<PKSongInfo> songlist) {
        this.songlist = songlist;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
    }

    public void setStagestatus(int stagestatus) {
        this.stagestatus = stagestatus;
    }

    public void setStagetotal(int stagetotal) {
        this.stagetotal = stagetotal;
    }
}
