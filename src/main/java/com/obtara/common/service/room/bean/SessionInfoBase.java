/*
 * Carries a room session snapshot filled by Gson: the owner, the room details, the audience and
 * gift counts, the rank updates, the owner follow flag and a tag image. Fields with SerializedName
 * map to the keys given there, such as roominfo and tagimg. The other fields map by their own
 * names.
 */
package com.obtara.common.service.room.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.room.RankContent;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;
import java.util.List;

public class SessionInfoBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized snapshots readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 665951503762350776L;
    @SerializedName("owner")
    private RoomUserInfo owner;

    @SerializedName("roominfo")
    private RoomInfo roomInfo;

    @SerializedName("audienceAmount")
    private int audienceAmount;

    /**
     * Has no annotation, so Gson reads it from a key spelled exactly giftnum; if that key is
     * absent the count stays 0.
     */
    private int giftnum;
    /**
     * Also mapped by field name; if the key is absent the list stays null, not empty.
     */
    private List<RankContent> rankUpdateContent;
    /**
     * Also mapped by field name; if the key is absent the flag stays false.
     */
    private boolean ownerBefollowStatus;//相对观众的关注状态

    @SerializedName("tagimg")
    private String tagImg;;


    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public int getAudienceAmount() {
        return audienceAmount;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public RoomUserInfo getOwner() {
        return owner;
    }

    public List<RankContent> getRankUpdateContent() {
        return rankUpdateContent;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public boolean isOwnerBefollowStatus() {
        return ownerBefollowStatus;
    }

    public void setAudienceAmount(int audienceAmount) {
        this.audienceAmount = audienceAmount;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public void setOwner(RoomUserInfo owner) {
        this.owner = owner;
    }

    public void setOwnerBefollowStatus(boolean ownerBefollowStatus) {
        this.ownerBefollowStatus = ownerBefollowStatus;
    }

    public void setRankUpdateContent(List<RankContent> rankUpdateContent) {
        this.rankUpdateContent = rankUpdateContent;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
