/*
 * Tags one row of the room home list with a view type and carries the data that row type binds.
 */
package com.obtara.module.room.home.adapter;

import java.io.Serializable;

public class RoomItemWrapper<T> implements Serializable {
    public static final int TYPE_ROOM_FOLLOWER_LIST = 100; //"我关注的人"列表
    public static final int TYPE_ROOM_ITEM = 101; //房间列表
    public static final int TYPE_ROOM_BANNER_ITEM = 102; //banner

    private int type;
    private T realItem;

    public RoomItemWrapper(int type, T realItem) {
        this.type = type;
        this.realItem = realItem;
    }

    public int getItemType() {
        return type;
    }

    /**
     * The cast is unchecked: the caller chooses D, and a wrong choice fails only where the result
     * is used.
     */
    @SuppressWarnings("unchecked")
    public <D> D getRealItem() {
        return (D) realItem;
    }
}
