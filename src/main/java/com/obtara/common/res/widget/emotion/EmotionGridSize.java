/*
 * Holds a row count and a column count for laying out an emotion grid.
 */
package com.obtara.common.res.widget.emotion;

public class EmotionGridSize {
    public int rows;
    public int columns;

    public EmotionGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
