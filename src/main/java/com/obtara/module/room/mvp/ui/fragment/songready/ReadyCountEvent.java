package com.obtara.module.room.mvp.ui.fragment.songready;

/**
 * count is read only for type 3. Readers ignore it for types 1, 2 and 4.
 */
public class ReadyCountEvent {
    private int count;  //当前点歌总数
    private int type;   //刷新事件类型

    public ReadyCountEvent(int count, int type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }
}
