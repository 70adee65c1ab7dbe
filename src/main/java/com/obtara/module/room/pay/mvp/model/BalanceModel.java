/*
 * Holds the wallet balance: coins and points as strings, a description, an image, and a flag that
 * isFirstPay turns into a boolean.
 */
package com.obtara.module.room.pay.mvp.model;

import java.io.Serializable;

public class BalanceModel implements Serializable{

    /**
     * A fixed serialVersionUID keeps the serialized form compatible while the class keeps this
     * value.
     */
    private static final long serialVersionUID = 5738343324345893505L;

    private String coins;
    private String points;
    private String desc;
    private String img;

    private int firstPayActivity;//是否显示首充活动（0-不显示 1-显示）

    public String getCoins() {
        return coins;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getPoints() {
        return points;
    }

    /**
     * Only the value 1 gives true; 0 and any other number give false.
     */
    public boolean isFirstPay() {
        return firstPayActivity == 1;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
