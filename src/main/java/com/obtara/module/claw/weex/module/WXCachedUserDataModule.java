/*
 * Lets Weex JavaScript read and change locally cached user state: blacklist entries, work likes,
 * follows, comment likes and reply likes. Each method switches on the type string to pick one
 * store and passes the json argument to it as the key, then answers through the JS callback with a
 * result map built by WeexUtils. addValue and removeValue always report true; hasValue reports the
 * store's answer.
 */
package com.obtara.module.claw.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.obtara.common.res.utils.WeexUtils;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.core.biz.follow.FollowManager;

/**
 * @className WXCachedUserDataModule
 * @packageName com.obtara.module.claw.weex.module
 */
public class WXCachedUserDataModule extends WXModule {
    /**
     * 黑名单
     */
    public static final String BLACKLIST = "blacklist";

    /**
     * 点赞
     */
    public static final String LINK = "like";

    /**
     * 关注
     */
    public static final String FOLLOW = "follow";

    /**
     * 收藏评论
     */
    public static final String LIKECOMMENT = "likeComment";

    /**
     * 收藏评论的回复
     */
    public static final String LIKECOMMENTREPLY = "likeCommentReply";

    /**
     * 增加key
     *
     * @param json
     * @param type
     * @param callback
     */
    @JSMethod
    public void addValue(String json, String type, JSCallback callback) {
        // The string switch picks the store; an unrecognised type touches no store, yet the
        // callback below still reports true.
        switch (type) {
            case BLACKLIST:
                BlackListManager.getInstance().addToDb(json);
                break;
            case LINK:
                WorkLikeStore.getInstance().saveWorkLike(json);
                break;
            case FOLLOW:
                FollowManager.getInstance().markFollowed(json);
                break;
            case LIKECOMMENT:
                CommentLikeStore.getInstance().saveCommentLike(json);
                break;
            case LIKECOMMENTREPLY:
                CommentLikeStore.getInstance().saveReplyLike(json);
                break;
        }
        // Reports success without checking any result from the stores.
        callback.invoke(WeexUtils.buildResultMap(true, null));
    }

    /**
     * 判断是否有key
     *
     * @param json
     * @param type
     * @param callback
     */
    @JSMethod
    public void hasValue(String json, String type, JSCallback callback) {
        // Starts false, so an unrecognised type is reported as not present.
        boolean hasValue = false;
        switch (type) {
            case BLACKLIST:
                hasValue = BlackListManager.getInstance().isBlocked(json);
                break;
            case LINK:
                hasValue = WorkLikeStore.getInstance().isWorkLiked(json);
                break;
            case FOLLOW:
                hasValue = FollowManager.getInstance().isFollowing(json);
                break;
            case LIKECOMMENT:
                hasValue = CommentLikeStore.getInstance().isCommentLiked(json);
                break;
            case LIKECOMMENTREPLY:
                hasValue = CommentLikeStore.getInstance().isReplyLiked(json);
                break;
        }
        // Only the boolean answer is returned; the second argument to buildResultMap is always
        // null here.
        callback.invoke(WeexUtils.buildResultMap(hasValue, null));
    }

    /**
     * 移除key
     *
     * @param json
     * @param type
     * @param callback
     */
    @JSMethod
    public void removeValue(String json, String type, JSCallback callback) {
        // Mirrors addValue: the same five types route to the matching delete or unfollow call on
        // the same stores.
        switch (type) {
            case BLACKLIST:
                BlackListManager.getInstance().removeFromDb(json);
                break;
            case LINK:
                WorkLikeStore.getInstance().deleteWorkLike(json);
                break;
            case FOLLOW:
                FollowManager.getInstance().removeFollowLocal(json);
                break;
            case LIKECOMMENT:
                CommentLikeStore.getInstance().deleteCommentLike(json);
                break;
            case LIKECOMMENTREPLY:
                CommentLikeStore.getInstance().deleteReplyLike(json);
                break;
        }
        // Reports true whether or not the type matched a store.
        callback.invoke(WeexUtils.buildResultMap(true, null));
    }

}
