/*
 * A serializable holder pairing a RoomGift with an amount, a combo number kept as text, and an
 * integer show type. Its accessors only store and return values, with no checks or conversion.
 */
package com.obtara.module.room.gift.model;

import java.io.Serializable;

public class RoomGiftShowModel implements Serializable {
    private RoomGift giftinfo;
    private int amount;
    /**
     * Kept as a String while amount is an int. No parsing happens in this class.
     */
    private String combonum;
    private int showtype;

    public int getAmount() {
        return amount;
    }

    public String getCombonum() {
        return combonum;
    }

    public RoomGift getGiftinfo() {
        return giftinfo;
    }

    public int getShowtype() {
        return showtype;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCombonum(String combonum) {
        this.combonum = combonum;
    }

    public void setGiftinfo(RoomGift giftinfo) {
        this.giftinfo = giftinfo;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }
}
