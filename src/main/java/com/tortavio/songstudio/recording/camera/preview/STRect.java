/*
 * Holds a box's four edges as public ints set by the constructor; nothing checks that left ≤ right
 * or top ≤ bottom.
 */
package com.tortavio.songstudio.recording.camera.preview;

import java.io.Serializable;

/** A face or hand box in preview coordinates. */
public class STRect implements Serializable {
    private static final long serialVersionUID = 1L;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public STRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
