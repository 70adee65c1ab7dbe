/*
 * Receives a user's profile from UserInfoCache after a load and hands it to a HeadUpdateTask
 * posted to the main thread, since that task touches views. It carries the avatar view, activity
 * and message captured when the row was bound.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.widget.ImageView;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.controller.UserInfoCache;

class HeadLoadCallback implements UserInfoCache.UserInfoCallback {
    final ImageView view;
    final Activity activity;
    final TopicMessage message;

    HeadLoadCallback(MessageBaseHolder holder, ImageView view, Activity activity, TopicMessage message) {
        this.view = view;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onUserBaseLoaded(UserBase userBase) {
        CommonUtils.postToMainThread(new HeadUpdateTask(this, userBase));
    }
}
