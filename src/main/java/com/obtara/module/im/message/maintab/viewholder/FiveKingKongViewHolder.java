/*
 * Builds a fixed list row: the icon, title and click route are set once in the constructor, so
 * binding only has to refresh the unread badge from the item's comment-and-like count.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.FiveKingKongItem;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;

/** The head of the message list: the comment and like entry with its unread count; it opens /im/commentandzan. */
public class FiveKingKongViewHolder extends BaseViewHolder<IMsgListItem> {
    private final TextView unreadView;

    private FiveKingKongViewHolder(View itemView) {
        super(itemView);
        unreadView = itemView.findViewById(R.id.im_topic_unread);
        itemView.<ImageView>findViewById(R.id.im_topic_head).setImageResource(R.drawable.im_chat_comment_zan);
        itemView.<TextView>findViewById(R.id.im_topic_name).setText("评论和赞");
        // Navigation uses the clicked view's context, so the route opens from whichever screen
        // hosts the list.
        itemView.setOnClickListener(v -> ARouter.getInstance().build("/im/commentandzan").navigation(v.getContext()));
    }

    public static FiveKingKongViewHolder create(ViewGroup parent) {
        return new FiveKingKongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IMsgListItem item, int position) {
        // The adapter must route only FiveKingKongItem here; any other item type fails this cast.
        int count = ((FiveKingKongItem) item).getCommentAndLikeNum();
        // A count of 0 or below hides the badge; 7 shows "7" and 150 shows "99+".
        unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
