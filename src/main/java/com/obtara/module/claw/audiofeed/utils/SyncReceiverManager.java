/*
 * Reloads local user-data caches when the sync broadcast arrives. The instance is created lazily
 * and owns one receiver. register attaches that receiver through SyncBroadcastManager using the
 * ArmsUtils context, and unregister detaches it with the same context. On each matching broadcast,
 * the follows, work likes, BlackListManager cache and comment likes are each cleared and then
 * reloaded, in that order.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.claw.interact.CommentLikeCache;
import com.obtara.module.claw.interact.WorkLikeCache;
import com.obtara.module.claw.common.manager.BlackListManager;
import com.obtara.module.core.biz.follow.FollowManager;

public class SyncReceiverManager {

    private SyncReceiverManager() {
        receiver = new SyncBroadcastReceiver();
    }

    public static SyncReceiverManager instance;

    public static SyncReceiverManager getInstance() {
        if (instance == null) {
            instance = new SyncReceiverManager();
        }
        return instance;
    }

    /**
     * The same receiver object is passed to both register and unregister, which
     * LocalBroadcastManager needs in order to remove the registration.
     */
    private final SyncBroadcastReceiver receiver;

    public void register() {
        SyncBroadcastManager manager = SyncBroadcastManager.getInstance();
        manager.register(ArmsUtils.getContext(), receiver);
    }

    public void unregister() {
        SyncBroadcastManager manager = SyncBroadcastManager.getInstance();
        manager.unregister(ArmsUtils.getContext(), receiver);
    }

    private class SyncBroadcastReceiver extends BroadcastReceiver {

        public SyncBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter only admits this action, so any other
            // intent that reaches onReceive is ignored.
            if ("com.tortavio.action.SYNC".equals(intent.getAction())) {
                //更新关注
                FollowManager.getInstance().clearAll();
                FollowManager.getInstance().loadFollows();
                //更新作品点赞
                WorkLikeCache.getInstance().clearCache();
                WorkLikeCache.getInstance().loadFromDb();
                //更新黑名单
                BlackListManager.getInstance().clearCache();
                BlackListManager.getInstance().loadCache();
                //更新评论和回复点赞（本地）
                CommentLikeCache.getInstance().clearCache();
                CommentLikeCache.getInstance().loadFromDb();
            }
        }
    }
}
