/*
 * Owns one receiver that, on the SYNC action, clears and then reloads the follow, work-like,
 * blacklist, comment-like and emotion-package stores. register and unregister go through
 * SyncRegistrar with the application context and pass the same receiver field, so they must be
 * called on the same instance.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.claw.emotion.EmotionPackageStore;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.core.biz.follow.FollowManager;

public class SyncReceiverRegistrar {

    /**
     * Created by the first getInstance call and reused afterward.
     */
    public static SyncReceiverRegistrar instance;

    private final SyncReceiver syncReceiver = new SyncReceiver();

    private SyncReceiverRegistrar() {
    }

    private class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sync_status extra is not read, so successful and failed syncs both trigger the
            // reload; each store is cleared before it loads again.
            if ("com.tortavio.action.SYNC".equals(intent.getAction())) {
                FollowManager.getInstance().clearAll();
                FollowManager.getInstance().loadFollows();
                //
                WorkLikeStore.getInstance().clearCache();
                WorkLikeStore.getInstance().loadFromDatabase();
                //
                BlackListManager.getInstance().clearCache();
                BlackListManager.getInstance().loadBlackList();
                //
                CommentLikeStore.getInstance().clearCache();
                CommentLikeStore.getInstance().loadFromDatabase();
                //
                EmotionPackageStore.getInstance().clearCache();
                EmotionPackageStore.getInstance().loadAllAsync();
            }
        }

    }

    public static SyncReceiverRegistrar getInstance() {
        if (instance == null) {
            instance = new SyncReceiverRegistrar();
        }
        return instance;
    }


    public void register() {
        SyncRegistrar.getInstance().register(ArmsUtils.getContext(), syncReceiver);
    }

    /**
     * LocalBroadcastManager removes this receiver from every filter it was registered with.
     */
    public void unregister() {
        SyncRegistrar.getInstance().unregister(ArmsUtils.getContext(), syncReceiver);
    }

}
