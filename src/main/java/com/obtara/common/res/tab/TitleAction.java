package com.obtara.common.res.tab;

import android.view.View;

/**
 * One side button of MyTitleBar: its text or icon, what a tap does, and its accessibility label.
 */
public class TitleAction {

    public CharSequence text;
    public int drawableId;
    public View.OnClickListener listener;
    /** What a long press on the button does (none unless set). */
    public View.OnLongClickListener longClickListener;
    private CharSequence contentDescription;

    public TitleAction(CharSequence text, int drawableId, View.OnClickListener listener) {
        this.text = text;
        this.drawableId = drawableId;
        this.listener = listener;
    }

    public TitleAction(CharSequence text, View.OnClickListener listener) {
        this(text, 0, listener);
    }

    public TitleAction(int drawableId, View.OnClickListener listener) {
        this(null, drawableId, listener);
    }

    public CharSequence getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
    }
}
