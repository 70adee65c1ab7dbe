/*
 * A serializable wrapper around a list of RoomGift plus the id of the gift picked by default. The
 * list has a getter and setter, while the default id can only be read.
 */
package com.obtara.module.room.gift.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomGiftListResponse implements Serializable {
    private ArrayList<RoomGift> list;
    /** The gift selected when the panel opens. */
    private String default_giftid;

    public ArrayList<RoomGift> getList() {
        return list;
    }

    /**
     * This class has no setter for default_giftid, so the value is only present if something fills
     * the field directly.
     */
    public String getDefault_giftid() {
        return default_giftid;
    }

    public void setList(ArrayList<RoomGift> list) {
        this.list = list;
    }
}
