/*
 * Binds a chat message that carries a user profile to a card view. It shows the profile's photo,
 * nickname, ID and signature, and a tap on the card opens that user's personal page through
 * ARouter. The card's width is set to 60% of the screen width.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.ChatUserMessage;
import com.obtara.module.im.message.models.MessageProfileModel;

public class MessageUserCardHolder extends MessageBaseCardHolder {

    public MessageUserCardHolder(View itemView, MessageActionPresenter messageActionPresenter) {
        super(itemView, messageActionPresenter);
    }

    @Override
    public void setMaxWidth() {
        // The width is 60% of the screen width in pixels, so a 1080 px screen gives 648 px. Only
        // the width of baseView's layout params is changed.
        baseView.getLayoutParams().width = ParseUtils.doubleToInt(DeviceUtils.getScreenWidth(ArmsUtils.getContext()) * 0.6);
    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
        final Activity context = presenter.getActivity();
        // With no activity, the rest of binding is skipped after the parent bind, so these views
        // keep whatever an earlier bind put in them.
        if (context == null) {
            return;
        }
        // The cast requires this holder to receive only MessageProfileModel messages. Any other
        // TopicMessage type throws ClassCastException here.
        final MessageProfileModel userCardModel = (MessageProfileModel) message;
        final ChatUserMessage userModel = userCardModel.getChatUserMessage();
        // The 6 dp value is converted to pixels for the current screen density before it is passed
        // with the TINY image type.
        ImageManager.loadImage(context, userModel.getHeadphoto(), coverIv, DensityUtils.dpToPx(ArmsUtils.getContext(), 6.0F), ImageManager.ImageType.TINY);
        titleTv1.setText(userModel.getNickname());
        titleTv2.setText("ID:" + userModel.getUniqid());
        // When the signature is empty, titleTv3 is cleared.
        if (!TextUtils.isEmpty(userModel.getSignature())) {
            titleTv3.setText("简介:" + userModel.getSignature());
        } else {
            titleTv3.setText("");
        }
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures userModel from this bind, and every full bind installs a
                // new listener. A recycled card therefore opens the user it currently shows.
                ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + userModel.getUserid())).navigation();
            }
        });

    }
}
