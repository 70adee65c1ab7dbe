/*
 * Immutable data for a guide row in the message list: a guide kind, an avatar drawable, a title
 * and body text, reported as TYPE_GUIDE (4).
 */
package com.obtara.module.im.message.maintab.entity;

import androidx.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;

public class GuideItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int GUIDE_KTV = 1;
    public static final int GUIDE_LIVE = 2;
    public final String content;
    /**
     * Meant to be compared against GUIDE_KTV (1) or GUIDE_LIVE (2), but the constructor stores any
     * int without checking it.
     */
    public final int guideType;
    @DrawableRes
    public final int avatarRes;
    public final String title;

    public GuideItem(int guideType, @DrawableRes int avatarRes, String title, String content) {
        this.guideType = guideType;
        this.avatarRes = avatarRes;
        this.title = title;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return TYPE_GUIDE;
    }
}
