/*
 * Runs on the UI thread to apply a fetched UserBase to a message row. The gender icon and name are
 * updated only while the presenter reports the family valid; the avatar and new-user badge are
 * updated whenever their views exist. It then stores the photo and nickname on the message, passes
 * type-0 messages to FamilyMessageHandler and type-1 messages to IgnoreMessageHandler, and
 * refreshes the whole adapter.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.im.R;
import com.obtara.module.im.message.controller.FamilyMessageHandler;
import com.obtara.module.im.message.controller.IgnoreMessageHandler;

public class UserInfoRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBase userBase;
    final UserInfoCallback callback;

    UserInfoRunnable(UserInfoCallback callback, UserBase user) {
        this.callback = callback;
        userBase = user;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (callback.genderView != null && ((BaseHolder) callback.holder).presenter.isFamilyValid()) {
            int sex = userBase.getGender();
            if (sex == 2) { // UNKNOWN
                // Resource 0 clears the icon.
                callback.genderView.setImageResource(0);
            } else if (sex == 1) { // MALE
                callback.genderView.setImageResource(R.drawable.im_group_sex_male);
            } else {// FEMALE
                // Reached by any gender value other than 1 or 2, including 0.
                callback.genderView.setImageResource(R.drawable.im_group_sex_female);
            }
        }
        if (callback.avatarView != null) {
            // Passes default_avatar as the default image, and sets the nickname as the avatar's
            // content description for accessibility.
            ImageManager.loadImage(callback.activity, callback.avatarView, userBase.getHeadphoto(), ImageManager.ImageType.SMALL,
                    R.drawable.default_avatar);
            callback.avatarView.setContentDescription(userBase.getNickname());
        }

        if (callback.nameView != null && ((BaseHolder) callback.holder).presenter.isFamilyValid()) {
            DeviceUtils2.setFormattedText(callback.nameView, userBase.getNickname());
        }
        if (callback.newUserView != null) {
            if (userBase.isNewUser()) {//新人标识
                callback.newUserView.setVisibility(View.VISIBLE);
            } else {
                callback.newUserView.setVisibility(View.GONE);
            }
        }
        // Stored before the type dispatch, so both handlers get a message that already carries the
        // target's photo and name.
        callback.message.setTargetHeadPhoto( userBase.getHeadphoto());
        callback.message.setTargetUserName(userBase.getNickname());

        // Types other than 0 and 1 go to neither handler, yet the adapter is still refreshed,
        // rebinding every row.
        if (callback.message.getType() == NumberParser.parseInt("0")) {
            FamilyMessageHandler.fillSenderInfo(callback.message);
        } else if (callback.message.getType() == NumberParser.parseInt("1")) {
            IgnoreMessageHandler.ignoreMessage(callback.message);
        }
        ((BaseHolder) callback.holder).presenter.getAdapter().notifyDataSetChanged();
    }
}
