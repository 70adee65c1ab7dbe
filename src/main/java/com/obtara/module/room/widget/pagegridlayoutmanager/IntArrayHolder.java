package com.obtara.module.room.widget.pagegridlayoutmanager;

/**
 * Holds an array of int values.
 */
public class IntArrayHolder {
    /**
     * The array is stored and returned as is, so changes made by the caller show through.
     */
    private int[] values;

    public IntArrayHolder(int[] values) {
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }
}
