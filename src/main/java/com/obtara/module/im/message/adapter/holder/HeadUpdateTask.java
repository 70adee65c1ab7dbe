/*
 * Applies a loaded user profile on the main thread. It draws the avatar into the captured view,
 * then copies the photo and nickname onto the message and passes the message to a type-specific
 * handler. The view may be null, and the message fields are updated either way.
 */
package com.obtara.module.im.message.adapter.holder;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.module.im.R;
import com.obtara.module.im.message.controller.ChatMessagePresenter;
import com.obtara.module.im.message.controller.FamilyMessageConverter;

class HeadUpdateTask implements Runnable {
    final HeadLoadCallback callback;
    final UserBase userBase;

    HeadUpdateTask(HeadLoadCallback callback, UserBase userBase) {
        this.callback = callback;
        this.userBase = userBase;
    }

    @Override
    public void run() {
        if (callback.view != null) {
            ImageManager.loadCircleImage(callback.activity, callback.view, userBase.getHeadphoto(),
                    ImageManager.ImageType.SMALL, R.drawable.default_avatar);
            callback.view.setContentDescription(userBase.getNickname());
        }
        callback.message.setTargetHeadPhoto(userBase.getHeadphoto());
        callback.message.setTargetUserName(userBase.getNickname());
        // Types that match neither parsed value get only the photo and name update.
        if (callback.message.getType() == ParseUtils.parseIntOrZero("0")) {
            FamilyMessageConverter.buildFamilyMessage(callback.message);
        } else
        if (callback.message.getType() == ParseUtils.parseIntOrZero("1")) {
            ChatMessagePresenter.handleSentMessage(callback.message);
        }
    }
}
