/*
 * Mutable holder for one CharSequence, which stays null until setText is called.
 */
package com.obtara.module.claw.audiofeed.view.expandable;

public class ExpandableText {

    private CharSequence text;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

}
