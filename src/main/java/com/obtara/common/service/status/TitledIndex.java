/*
 * Pairs a title fixed at construction with an index set later; getIndex returns 0, the int
 * default, until setIndex runs.
 */
package com.obtara.common.service.status;

import com.meituan.robust.ChangeQuickRedirect;

public class TitledIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private int index;

    public TitledIndex(String title) {
        this.title = title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
