/*
 * Gson fills this one flat bean from a room payload that can carry KTV, mic-seat or PK fields, and
 * the three get...ModeData methods split it into per-mode beans. Each builder runs only while its
 * cache field is null, so the first call fixes the result. Later calls return that same object,
 * including any changes made to it through its setters. The builders pass references rather than
 * copies, so micSeatList and ownerExtra are shared by the KTV and mic views, and ownerExtra by the
 * PK view as well.
 */
package com.obtara.common.service.room.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * KTV、头麦、PK模式的属性都写在一起，按模式通过getter生成对应的model
 */
public class RoomModeData implements Serializable {
    private static final long serialVersionUID = 201611952018782704L;
    /**
     * 用户信息
     */
    @SerializedName("actor")
    private RoomUserInfo actor;
    @SerializedName("micid")
    private int micId;
    /**
     * 上麦权限
     */
    @SerializedName("seatPermission")
    private int seatPermission = 0;
    @SerializedName("micseatlist")
    private List<MicUserModel> micSeatList = new ArrayList<>();
    @SerializedName("micstatus")
    private int micStatus;
    /**
     * 歌曲信息
     */
    @SerializedName("songinfo")
    private RoomSongBean songInfo;
    private String cursinger;
    /**
     * 当前剩余生命值
     */
    private int life;
    /**
     * 总生命值
     */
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
    private List<PKSingerInfo> singerlist;
    private List<PKSongInfo> songlist;
    /**
     * 点歌列表长度
     */
    @SerializedName("songListNum")
    private int songListNum;
    @SerializedName("ownerExtra")
    private RoomOwnerExtra ownerExtra;

    /**
     * 获取KTVModeData，首次调用时由当前属性生成
     */
    public KTVModeData getKtvModeData() {
        // The null test makes the copy happen only once. If ktvModeData was already filled, for
        // example by Java deserialization, this method returns it without reading the flat fields.
        if (ktvModeData == null) {
            ktvModeData = new KTVModeData();
            ktvModeData.setActor(actor);
            ktvModeData.setSongInfo(songInfo);
            ktvModeData.setSeatPermission(seatPermission);
            ktvModeData.setMicId(micId);
            ktvModeData.setMicSeatList(micSeatList);
            ktvModeData.setMicStatus(micStatus);
            ktvModeData.setOwnerExtra(ownerExtra);
            ktvModeData.setSongListNum(songListNum);
        }
        return ktvModeData;
    }

    /**
     * 各模式的model，首次调用getter时生成
     */
    private MicModeData micModeData;
    private KTVModeData ktvModeData;
    private PKModeData pkModeData;

    public MicModeData getMicModeData() {
        // Copies a subset of the KTV fields, so at build time both views hold the same
        // micSeatList. seatPermission, however, is an int copied by value, so a later change to
        // one view's value does not reach the other.
        if (micModeData == null) { // 无数据需要生成
            micModeData = new MicModeData();
            micModeData.setMicSeatList(micSeatList);
            micModeData.setOwnerExtra(ownerExtra);
            micModeData.setSeatPermission(seatPermission);
        }
        return micModeData;
    }

    /**
     * 获取PKModeData，首次调用时由当前属性生成
     */
    public PKModeData getPkModeData() {
        if (pkModeData == null) {
            pkModeData = new PKModeData();
            pkModeData.setCursinger(cursinger);
            pkModeData.setLife(life);
            pkModeData.setLifetotal(lifetotal);
            pkModeData.setNextsinger(nextsinger);
            pkModeData.setPkresult(pkresult);
            pkModeData.setStagetotal(stagetotal);
            pkModeData.setRoundid(roundid);
            pkModeData.setStagestatus(stagestatus);
            pkModeData.setSingtype(singtype);
            pkModeData.setSingerlist(singerlist);
            pkModeData.setSonglist(songlist);
            pkModeData.setStageid(stageid);
            pkModeData.setOwnerExtra(ownerExtra);
        }
        return pkModeData;
    }
}
