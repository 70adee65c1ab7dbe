package com.obtara.module.claw.userdata;

import android.content.Intent;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.claw.audiofeed.utils.SyncIntentService;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.claw.emotion.EmotionPackageStore;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.core.biz.follow.FollowManager;

/**
 * The signed-in user's data database (follows, likes, black list, sticker packs): loads its tables
 * into the in-memory stores, or has SyncIntentService fetch it from the server and merge it (the
 * stores reload on the sync broadcast).
 */
public final class UserDataManager {
    private static final UserDataManager INSTANCE = new UserDataManager();

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        return INSTANCE;
    }

    public void loadUserData() {
        FollowManager.getInstance().loadFollows();
        WorkLikeStore.getInstance().loadFromDatabase();
        BlackListManager.getInstance().loadBlackList();
        CommentLikeStore.getInstance().loadFromDatabase();
        EmotionPackageStore.getInstance().loadAllAsync();
    }

    public void download() {
        SyncIntentService.enqueueWork(ArmsUtils.getContext(), new Intent());
    }
}
