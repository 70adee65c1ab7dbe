package com.obtara.module.room.gift.model;

import java.io.Serializable;

/**
 * One gift box (a tab of the gift panel) as the server lists it.
 */
public class RoomGiftBoxInfo implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
