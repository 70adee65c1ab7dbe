/*
 * Holds a label and an alias on one shared instance created when the class loads, read and set
 * through getInstance(); both are null until a caller sets them.
 */
package com.obtara.module.claw.audiofeed.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class FeedLabelHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FeedLabelHolder instance = new FeedLabelHolder() ;
    private String label;
    private String alias;


    public static FeedLabelHolder getInstance() {
        return instance;
    }

    public String getLabel() {
        return label;
    }

    public String getAlias() {
        return alias;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
