/*
 * A serializable record of one gift's catalogue data: id, name, image, MP4 address, price, points,
 * popularity, count, quantifier, status and version. Integer codes are turned into booleans by
 * isCombo, isFreeGift and isMp4Gift. The category field is compared against the ROOM_GIFT_TYPE_
 * constants, while type is a separate field that these helpers never read.
 */
package com.obtara.module.room.gift.model;

import java.io.Serializable;

public class RoomGift implements Serializable {
    public static final int SCENE_TYPE_WORK = 1;
    public static final int SCENE_TYPE_ROOM = 2;

    /**
     * The ROOM_GIFT_TYPE_ values classify category, not type.
     */
    public static final int ROOM_GIFT_TYPE_FREE = 1; //免费礼物
    public static final int ROOM_GIFT_TYPE_NORMAL = 2; // 普通礼物
    public static final int ROOM_GIFT_TYPE_MP4 = 3; // 含mp4的礼物
    public static final int ROOM_GIFT_TYPE_EGG = 4; // 扭蛋礼物
    public static final int ROOM_GIFT_TYPE_DRAW = 5; // 抽奖礼物

    /**
     * This holds one of the ROOM_GIFT_TYPE_ values (1 to 5). Only free (1) and MP4 (3) have
     * boolean helpers, so egg and draw gifts must be checked with getCategory.
     */
    private int category;// 分类，普通、mp4等
    private String giftid;
    private String image;
    private String name;
    private int num;
    private int points;
    private int combo;      // 1-可连送
    private int pop;        // 人气
    private int price;
    private String quantifier;
    private int status;     // 礼物是否上架
    /**
     * This is separate from category. No method here interprets it.
     */
    private int type;
    private String version;
    private String mp4;

    public int getCategory() {
        return category;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getImage() {
        return image;
    }

    public String getMp4() {
        return mp4;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPoints() {
        return points;
    }

    public int getPop() {
        return pop;
    }

    public int getPrice() {
        return price;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when combo is exactly 1. A value of 0, 2 or any other number reads as not combo.
     */
    public boolean isCombo() {
        return combo == 1;
    }

    /**
     * True only for category 1. A gift of category 3 (MP4) returns false here even if it costs
     * nothing.
     */
    public boolean isFreeGift() {
        return category == ROOM_GIFT_TYPE_FREE;
    }

    /**
     * True only for category 3. The MP4 address itself comes from getMp4 and is not checked here.
     */
    public boolean isMp4Gift() {
        return category == ROOM_GIFT_TYPE_MP4;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
