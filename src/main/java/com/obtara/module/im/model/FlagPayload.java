/*
 * Carries a boolean flag with a text; both are set only in the constructor, as there are no
 * setters.
 */
package com.obtara.module.im.model;

import com.meituan.robust.ChangeQuickRedirect;

public class FlagPayload {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean flag;
    private String text;

    public FlagPayload(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isFlag() {
        return flag;
    }
}
