/*
 * Renders a group-invite message row. The constructor inflates the invite layout from a ViewStub
 * and looks up its avatar, text and join views. On each bind, the message content is parsed into
 * an invite model, its avatar and text are shown, and a tap on the base view opens that group's
 * chat through the presenter.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessageGroupInviteModel;

/**
 * 群聊消息,群邀请
 */

public class MessageGroupInviteHolder extends MessageBaseHolder {
    private ImageView head;
    private TextView content;
    private TextView joinBtn;
    protected View view;

    /**
     * Kept so the click lambda set in onBind can call openChat.
     */
    MessageActionPresenter presenter;

    public MessageGroupInviteHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        this.presenter = presenter;
        // The stub is inflated once, when the holder is created, and the lookups below search only
        // inside the inflated layout.
        ViewStub stub = itemView.findViewById(R.id.group_invite_stub);
        if (stub != null) {
            view = stub.inflate();
        }
        head = view.findViewById(R.id.group_head);
        content = view.findViewById(R.id.group_content);
        joinBtn = view.findViewById(R.id.group_join_btn);

    }

    @Override
    public void onBind(TopicMessage msg, int flag) {
        super.onBind(msg, flag);
        // Parsed again on every bind, so the model always matches the message now shown.
        final MessageGroupInviteModel model = MessageGroupInviteModel.parseContentJson(msg.getContent());
        CLog.d("MessageGroupInviteModel------", model.toString());
        if (head != null) {
            ImageManager.loadImage(head.getContext(),
                    model.getAvatar(),
                    head,
                    ImageManager.ImageType.TINY,
                    R.drawable.default_avatar);
        }
        if (content != null) {
            content.setText(model.getContent());
        }
        // Replaced on each bind, so a recycled row opens the group of the message it currently
        // shows.
        baseView.setOnClickListener(v -> {
            // Taps flagged by isFastClick are ignored.
            if (DeviceInfo.isFastClick()) {
                return;
            }
            presenter.openChat(model.getGroupId(), model.getName());
        });
    }
}
