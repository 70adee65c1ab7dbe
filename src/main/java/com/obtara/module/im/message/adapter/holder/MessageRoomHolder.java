/*
 * Binds a chat-room invitation card built on the base card views. The first title is fixed text.
 * The second title is the owner's name, followed by the room name when it is not blank. The cover
 * is loaded with 6 dp cropped corners. Tapping the whole card opens the room URL through ARouter.
 * Binding stops right after super.onBind when there is no activity or the data is not a
 * MessageRoomModel.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.ChatRoomMessage;
import com.obtara.module.im.message.models.MessageRoomModel;

public class MessageRoomHolder extends MessageBaseCardHolder {

    public MessageRoomHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);

        final Activity activity = presenter.getActivity();
        if (activity == null) {
            return;
        }

        if (!(data instanceof MessageRoomModel)) {
            return;
        }
        
        final ChatRoomMessage roomMessage = ((MessageRoomModel)data).getRoomMessage();

        titleTv1.setText("邀请你一起来聊天");

        // For owner "A" and room name "B", the text becomes "【A】的房间，B". A blank room name leaves
        // only the owner part.
        StringBuilder sb = new StringBuilder(String.format("【%s】的房间", roomMessage.getRoomOwner()));
        if (!StringUtils.isBlank(roomMessage.getRoomName())) {
            sb.append("，").append(roomMessage.getRoomName());
        }
        titleTv2.setText(sb.toString());
        // Allows two lines, since an owner name plus a room name can wrap.
        titleTv2.setMaxLines(2);
        titleTv3.setVisibility(View.GONE);

        ImageManager.loadCroppedImage(activity, roomMessage.getCover(), coverIv, DensityUtils.dpToPx(ArmsUtils.getContext(), 6f));

        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated rapid taps so the room is not opened twice.
                if (DeviceInfo.isFastClick()) {
                    return;
                }

                // A blank URL or a null parse result makes the tap do nothing.
                if (StringUtils.isBlank(roomMessage.getRoomUrl())) {
                    return;
                }
                Uri uri = Uri.parse(roomMessage.getRoomUrl());
                if (ValidationUtils.isNull(uri)) {
                    return;
                }

                // Routing failures are caught and printed so a malformed room URL doesn't crash
                // the click.
                try {
                    ARouter.getInstance().build(uri).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
