/*
 * A serializable wrapper around a list of RoomGiftBoxInfo. getList returns the stored list itself,
 * which is null until set.
 */
package com.obtara.module.room.gift.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomGiftBoxResponse implements Serializable {
    private ArrayList<RoomGiftBoxInfo> list;

    public ArrayList<RoomGiftBoxInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RoomGiftBoxInfo> list) {
        this.list = list;
    }
}
