/*
 * Carries a list position and an action code from the presenter over the event bus to whatever
 * handles queue changes.
 */
package com.obtara.module.room.mvp.ui.fragment.songready;

public class SongReadyEvent {
    private int position;
    private int type; //2删除 3暴力更新position  4置顶

    public SongReadyEvent(int position, int type) {
        
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        
        return position;
    }

    public int getType() {
        
        return type;
    }
}
