/*
 * Receives a user's details from UserInfoCache and posts a UserInfoRunnable to the UI thread,
 * which applies them to the views and message captured at construction.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.controller.UserInfoCache;

public class UserInfoCallback implements UserInfoCache.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any of these views may be null; the runnable skips the null ones.
     */
    final ImageView genderView;
    final ImageView avatarView;
    final Activity activity;
    final TextView nameView;
    final ImageView newUserView;
    final TopicMessage message;
    final MessageBaseHolder holder;

    UserInfoCallback(MessageBaseHolder baseHolder, ImageView genderIcon,
                     ImageView avatarIcon, Activity activity,
                     TextView nameView, ImageView newUserIcon, TopicMessage message) {
        this.holder = baseHolder;
        this.genderView = genderIcon;
        this.avatarView = avatarIcon;
        this.activity = activity;
        this.nameView = nameView;
        this.newUserView = newUserIcon;
        this.message = message;
    }

    @Override
    public void onUserInfo(UserBase user) {
        // When a Robust patch redirects this method, the patched code runs instead of the posting
        // below.
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 17111, new Class[]{UserBase.class}, Void.TYPE).isSupported) {
            return;
        }
        // The runnable reads this callback's fields directly, so views change on the UI thread
        // whichever thread delivered the user.
        ThreadUtils.runOnUiThread(new UserInfoRunnable(this, user));
    }
}
