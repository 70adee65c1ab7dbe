/*
 * Renders a group welcome row with a new member's name and a welcome button. onBind stores the
 * message and reads a per-message flag from preferences to style the button as used or active. A
 * tap greys the button, saves that flag under the message id and posts a PlaylistInfo event on the
 * event bus with the member's id and name and an "@name 欢迎加入" text.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.bean.PlaylistInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageGroupWelcomeHolder extends MessageBaseHolder {
    private TextView welcomeBtn;
    private TextView welcomeReceiverName;
    private List<String> userNickNames = new ArrayList<>();
    private List<String> referIds = new ArrayList<>();
    /**
     * Set on every bind. The click handler reads this field and messageId, so it acts on whichever
     * message was bound last.
     */
    private TopicMessage topicMessage;
    private String messageId;
    private String userId;
    private boolean isClicked;

    public MessageGroupWelcomeHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        welcomeReceiverName = (TextView) itemView.findViewById(R.id.welcomeReceiverName);
        welcomeBtn = (TextView) itemView.findViewById(R.id.welcomeBtn);
        // Set once in the constructor rather than per bind, because it reads the current message
        // from fields.
        welcomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcomeBtn.setClickable(false);
                welcomeBtn.setBackgroundResource(R.drawable.claw_bg_eeeeee_corner12);
                welcomeBtn.setTextColor(ResourceUtils.getColor3(R.color.public_color_AAAAAA));
                // remember per message that the welcome was already sent
                PrefsHelper.getDefault().putBoolean("group_chat_welcome_btn_clicked" + messageId, true);
                sendWelcomeMessage();
            }
        });
    }

    private void sendWelcomeMessage() {
        // If nothing has been bound yet, the button is greyed and flagged, but no event is posted.
        if (CommonUtils.isNull(topicMessage)) {
            return;
        }
        // Both lists are reused and cleared, so each event carries exactly one id and one name.
        // For example, sourceid "u1" and content "Ann" give the text "@Ann 欢迎加入".
        if (CommonUtils.isEmptyCollection(referIds)) {
            referIds = new ArrayList<>();
        }
        referIds.clear();
        if (CommonUtils.isEmptyCollection(userNickNames)) {
            userNickNames = new ArrayList<>();
        }
        userNickNames.clear();
        referIds.add(topicMessage.getSourceid());
        // The message content serves as the member's nickname, as it does in welcomeReceiverName.
        userNickNames.add(topicMessage.getContent());
        FlowableEventBus.getInstance().post(new PlaylistInfo(referIds, userNickNames, false, "@" + topicMessage.getContent() + " 欢迎加入"));
    }

    @Override
    public void onBind(TopicMessage msg, int flag) {
        super.onBind(msg, flag);
        this.topicMessage = msg;
        messageId = msg.getMsgid();
        userId = msg.getSourceid();
        // Read on every bind because rows are recycled. Both branches set clickability, background
        // and text colour, so no styling carries over from a previously shown message.
        isClicked = PrefsHelper.getDefault().getBoolean("group_chat_welcome_btn_clicked" + messageId, false);
        if (isClicked) {
            welcomeBtn.setClickable(false);
            welcomeBtn.setBackgroundResource(R.drawable.claw_bg_eeeeee_corner12);
            welcomeBtn.setTextColor(ResourceUtils.getColor3(R.color.public_color_AAAAAA));
        } else {
            welcomeBtn.setClickable(true);
            welcomeBtn.setBackgroundResource(R.drawable.claw_bg_26d3d3_corner12);
            welcomeBtn.setTextColor(ResourceUtils.getColor3(R.color.public_color_FFFFFFFF));
        }
        welcomeReceiverName.setText(msg.getContent());
    }
}
