/*
 * Stores a start and end widened on both sides by a fixed 15 dp padding converted to pixels,
 * computed once in the constructor; if the padding came to 40 px, start 100 and end 200 would give
 * paddedEnd 240.
 */
package com.obtara.module.play.mvp.model;

import com.obtara.common.sdk.utils.UiUtils;

public class TimeWindow {
    private int start;
    private int end;
    private int padding;
    private int paddedStart;
    private int paddedEnd;

    private static final int PADDING = UiUtils.dpToPx(15);

    public TimeWindow(int start, int end) {
        this.start = start;
        this.end = end;
        computeBounds();
    }

    private void computeBounds() {
        padding = PADDING;
        paddedStart = start - padding;
        paddedEnd = end + padding;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddedEnd() {
        return paddedEnd;
    }
}
