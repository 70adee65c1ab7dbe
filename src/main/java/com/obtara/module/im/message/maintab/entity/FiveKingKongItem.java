/*
 * Holds two counts for a message-list row of type TYPE_FIVE_KING_KONG: a combined comment-and-like
 * number and a friends number. Both are zero until set.
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class FiveKingKongItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single number that covers both comments and likes. The setters store any int as given,
     * without range checks.
     */
    private int commentAndLikeNum;

    private int friendsNum;

    @Override
    public int getItemType() {
        return TYPE_FIVE_KING_KONG;
    }

    public int getCommentAndLikeNum() {
        return commentAndLikeNum;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setCommentAndLikeNum(int commentAndLikeNum) {
        this.commentAndLikeNum = commentAndLikeNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }
}
