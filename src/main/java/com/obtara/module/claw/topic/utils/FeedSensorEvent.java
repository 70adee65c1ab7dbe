/*
 * Holds the fields of one card exposure record for the base sensor event class, each serialized
 * under its @SerializedName key. The constructor passes a fixed identifier to BaseSensorEvent, and
 * pname and bname start with fixed defaults. The remaining fields are filled through setters, as
 * FeedExposureTracker does before calling track().
 */
package com.obtara.module.claw.topic.utils;

import com.google.gson.annotations.SerializedName;
import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;

/**
 * @Description 神策埋点
 */

public class FeedSensorEvent extends BaseSensorEvent {

    /**
     * 截至呈现的顺位，从0开始标                    int
     */
    @SerializedName("line")
    private int line;
    /**
     * op:1 表示展示                                    int
     */
    @SerializedName("op")
    private int op;
    /**
     * 呈现在哪个导航      string
     */
    @SerializedName("loc")
    private String loc;
    /**
     * 被呈现的卡片id   string
     */
    @SerializedName("card_id")
    private String card_id;
    /**
     * 当前呈现卡片的类型   string
     */
    @SerializedName("card_type")
    private String card_type;


    /**
     * FeedExposureTracker does not set this, so it stays null unless setClktag is called.
     */
    @SerializedName("clktag")
    private String clktag;
    /**
     * 卡片类型为扩展卡片时需要上报 该参数，extend扩展卡片的组的id          string
     */
    @SerializedName("groupCardId")
    private String groupCardId;
    /**
     * 卡片类型为扩展卡片时需要上报 该参数，extend扩展卡片的组类型      string
     */
    @SerializedName("groupType")
    private String groupType;
    /**
     * Number of items in an extend card's data list; 0 when the card has none or is not an extend
     * card.
     */
    @SerializedName("groupnum")
    private int groupnum;

    /**
     * pname 页面名称 信息流传"信息流"
     */
    @SerializedName("pname")
    private String pname = "信息流";
    /**
     * bname 板块名称 卡片列表传"卡片展示"
     */
    @SerializedName("bname")
    private String bname = "卡片展示";

    /**
     * Every instance is built with the same identifier, since this is the only constructor.
     */
    public FeedSensorEvent() {
        super("maozhua_page_record");
    }

    public String getBname() {
        return bname;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getClktag() {
        return clktag;
    }

    public String getGroupCardId() {
        return groupCardId;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getGroupnum() {
        return groupnum;
    }

    public int getLine() {
        return line;
    }

    public String getLoc() {
        return loc;
    }

    public int getOp() {
        return op;
    }

    public String getPname() {
        return pname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setClktag(String clktag) {
        this.clktag = clktag;
    }

    public void setGroupCardId(String groupCardId) {
        this.groupCardId = groupCardId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupnum(int groupnum) {
        this.groupnum = groupnum;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setOp(int op) {
        this.op = op;
    }

    /**
     * Replaces the default page name; FeedExposureTracker keeps the default.
     */
    public void setPname(String pname) {
        this.pname = pname;
    }
}
