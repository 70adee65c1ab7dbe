/*
 * Binds a shared-topic message as one fixed sentence around the topic name, colored by sender. A
 * tap opens the topic detail route with the name passed as "topicname" and reports a click event
 * that includes the topic. A long press is passed on to the base view and consumed.
 */
package com.obtara.module.im.message.adapter.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.ChatTopicMessage;
import com.obtara.module.im.message.models.MessageTopicModel;

public class MessageTopicHolder extends MessageBaseHolder {
    TextView contentTextView;
    TopicMessage message;

    public MessageTopicHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        ViewStub viewStub = itemView.findViewById(R.id.group_chat_text_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        contentTextView = (TextView) itemView.findViewById(R.id.group_chat_text_content_tView);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        this.message = data;
        // The cast assumes that only MessageTopicModel instances are bound to this holder.
        final ChatTopicMessage topicMessage = ((MessageTopicModel) data).getTopicMessage();
        String topicName = topicMessage.getTopicName();
        // The name is inserted between the fixed prefix and suffix. A null name is concatenated as
        // the text null.
        contentTextView.setText("分享了话题“#" + topicName +"”，这里有很多精彩内容，快来看看吧>>");
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("claw://topicdetail");
                if (ValidationUtils.isNull(uri)) {
                    return;
                }
                // Routing errors are caught and printed, so the click report below still runs when
                // navigation fails.
                try {
                    ARouter.getInstance().build(uri)
                            .withString("topicname", topicMessage.getTopicName())
                            .navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ActionNodeReport.reportClick("聊天页", "话题主页", MapUtil.toMap("topic", topicMessage.getTopicName()));
            }
        });
        contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                baseView.performLongClick();
                // Returning true consumes the long press, so releasing the finger doesn't also
                // fire the click listener above.
                return true;
            }
        });
        if (data.isMeSend()) {
            contentTextView.setTextColor(ResourceUtils.getColor3(R.color.public_white));
        } else {
            contentTextView.setTextColor(ResourceUtils.getColor3(R.color.im_base_txt_gray1));
        }
    }
}
