package com.obtara.module.room.widget.pagegridlayoutmanager;

/** A tap on the selected gift, with that gift's place on screen (x, y). */
public class PositionEvent {
    private final int[] position;

    public PositionEvent(int[] position) {
        this.position = position;
    }

    public int[] getPosition() {
        return position;
    }
}
