/*
 * Binds one UserTopicItem to the shared topic row. The head photo loads through ImageManager, the
 * last message goes through ChatMessageFormatter so each message type gets its display text, and
 * the unread badge follows the topic's reply count. Views are looked up once in the constructor
 * and reused across binds.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.connection.ChatMessageFormatter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.UserTopicItem;
import com.obtara.module.im.message.models.UserTopic;

/** One conversation of the message list: head photo, name, last message, time, unread count. */
public class MessageViewHolder extends BaseViewHolder<IMsgListItem> {
    private final Context context;
    private final ImageView headView;
    private final TextView nameView;
    private final TextView contentView;
    private final TextView timeView;
    private final TextView unreadView;

    /**
     * The context comes from the caller rather than the inflater, and every image load on this
     * holder uses it.
     */
    private MessageViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        headView = itemView.findViewById(R.id.im_topic_head);
        nameView = itemView.findViewById(R.id.im_topic_name);
        contentView = itemView.findViewById(R.id.im_topic_content);
        timeView = itemView.findViewById(R.id.im_topic_time);
        unreadView = itemView.findViewById(R.id.im_topic_unread);
    }

    /**
     * The caller supplies both the inflater and the context; the row is not attached to the parent
     * here.
     */
    public static MessageViewHolder inflate(LayoutInflater inflater, ViewGroup parent, Context context) {
        return new MessageViewHolder(inflater.inflate(R.layout.im_message_topic_item, parent, false), context);
    }

    @Override
    public void onBindViewHolder(IMsgListItem item, int position) {
        // The adapter must route only UserTopicItem here, or this cast fails.
        final UserTopic topic = ((UserTopicItem) item).userTopic;
        // default_avatar is passed as the default drawable for the head photo.
        ImageManager.loadImage(context, headView, topic.getUserFace(), R.drawable.default_avatar);
        nameView.setText(topic.getTitle());
        // The subject is shown through the formatter together with its message type, not as raw
        // text.
        contentView.setText(ChatMessageFormatter.getInstance().getDisplayText(topic.getSubject(), topic.getMsgType()));
        // The time is shown exactly as the topic's string holds it; nothing is formatted here.
        timeView.setText(topic.getCreateTime());
        // Zero replies hides the badge; 42 shows "42" and 120 shows "99+".
        unreadView.setVisibility(topic.getReplies() > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(topic.getReplies() > 99 ? "99+" : String.valueOf(topic.getReplies()));
    }
}
