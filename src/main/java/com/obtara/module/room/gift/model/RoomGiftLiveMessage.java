/*
 * Extends the chat LiveMessage with the data of one gift event: gift id, name, image, counts,
 * popularity gain, club numbers, barrage text, MP4 address and display flags. Gson maps JSON keys
 * to fields through SerializedName or, by default, by field name. Integer flags for the club and
 * draw gifts are read as booleans that are true only for 1.
 */
package com.obtara.module.room.gift.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.module.room.publicchat.models.LiveMessage;

public class RoomGiftLiveMessage extends LiveMessage {

    @SerializedName("gift_image")
    public String gift_image;
    @SerializedName("giftid")
    public String giftid;
    @SerializedName("giftname")
    public String giftname;
    /**
     * These have no SerializedName, so by default Gson matches them by field name. When built with
     * new, they start as empty strings.
     */
    public String showrankcontent = "";
    public String showrankurl = "";
    @SerializedName("amount")
    public int amount; // 礼物数量，对应连接礼物中的某一个
    @SerializedName("comboamount")
    public int comboamount; // 礼物总数量
    @SerializedName("newcomboamount")
    public int newcomboamount; // 礼物次数
    @SerializedName("anchorangelnum")
    public int anchorangelnum; //天使俱乐部人数
    /**
     * The JSON key is lowercase, but the Java field is camel-case.
     */
    @SerializedName("incrpopular")
    public int incrPopular; //礼物增加的人气值
    /**
     * This is private and has no setter. It is read only through isShowAngel, which is true only
     * for 1.
     */
    @SerializedName("showAngel")
    private int showAngel; //是否显示俱乐部
    @SerializedName("iscombo")
    public int iscombo;
    /**
     * The JSON key quantifier lands in the field spelled quanlifier. The getter and setter use
     * that same spelling.
     */
    @SerializedName(value = "quantifier")
    public String quanlifier;
    @SerializedName(value = "isdrawgift")
    public int isdrawgift; // 1-抽奖类礼物
    /**
     * BeckoningInfo declares no fields, so any nested data under this key is dropped when parsed
     * into it.
     */
    public BeckoningInfo beckoninglist;
    /**
     * 弹幕状态
     */
    private int barragestatus;

    private String barragecontent;

    private String mp4url;

    /**
     * 服务器标记是否显示这个礼物
     */
    @SerializedName("isshow")
    private int isshow;

    /**
     * 中奖的上级礼物名
     */
    private String parentLuckyName;

    /**
     * 目标对象
     */
    private String targetName;

    /**
     * 接受时间
     */
    private long receivetime;

    /**
     * 是否需要显示礼物出处
     */
    private boolean isShowGiftWay = true;

    public boolean isShowGiftWay() {
        return isShowGiftWay;
    }

    public void setShowGiftWay(boolean showGiftWay) {
        isShowGiftWay = showGiftWay;
    }

    public int getIncrPopular() {
        return incrPopular;
    }

    public void setIncrPopular(int incrPopular) {
        this.incrPopular = incrPopular;
    }

    public boolean isShowAngel() {
        return showAngel == 1;
    }

    public int getBarragestatus() {
        return barragestatus;
    }

    public String getBarragecontent() {
        return barragecontent;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public int getAmount() {
        return amount;
    }

    public int getAnchorangelnum() {
        return anchorangelnum;
    }

    public int getComboamount() {
        return comboamount;
    }

    /**
     * True only when isdrawgift is exactly 1. The boolean getter shares the field's name.
     */
    public boolean isdrawgift() {
        return isdrawgift == 1;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAnchorangelnum(int anchorangelnum) {
        this.anchorangelnum = anchorangelnum;
    }

    public void setComboamount(int comboamount) {
        this.comboamount = comboamount;
    }

    public void setIsdrawgift(int isdrawgift) {
        this.isdrawgift = isdrawgift;
    }

    public void setBarragestatus(int barragestatus) {
        this.barragestatus = barragestatus;
    }

    public void setBarragecontent(String barragecontent) {
        this.barragecontent = barragecontent;
    }

    public String getMp4url() {
        return mp4url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public String getQuanlifier() {
        return quanlifier;
    }

    public void setQuanlifier(String quanlifier) {
        this.quanlifier = quanlifier;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public String getParentLuckyName() {
        return parentLuckyName;
    }

    public void setParentLuckyName(String parentLuckyName) {
        this.parentLuckyName = parentLuckyName;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }

    /**
     * This has no members, so it only types the beckoninglist field.
     */
    public static class BeckoningInfo {
    }
}
