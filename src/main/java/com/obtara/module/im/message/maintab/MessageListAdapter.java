/*
 * Builds and binds the rows of the message tab list. Each position's view type picks the holder
 * class, and only some holders get click wiring, which the fragment's click and long-press
 * handlers depend on. Binding fetches the item for the position and passes it, with the position,
 * to the holder's own bind method.
 */
package com.obtara.module.im.message.maintab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.viewholder.FiveKingKongViewHolder;
import com.obtara.module.im.message.maintab.viewholder.GuideViewHolder;
import com.obtara.module.im.message.maintab.viewholder.MessageEmptyViewHolder;
import com.obtara.module.im.message.maintab.viewholder.MessageViewHolder;
import com.obtara.module.im.message.maintab.viewholder.OpenNotificationTipsViewHolder;
import com.obtara.module.im.message.maintab.viewholder.RecommendTitleViewHolder;
import com.obtara.module.im.message.maintab.viewholder.RecommendViewHolder;

public class MessageListAdapter extends BaseClickableRecyclerAdapter<IMsgListItem> {
    public MessageListAdapter(PagingPresenter<IMsgListItem> presenter) {
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // View types must match what IMsgListItem rows report, and MessageListFragment's long
        // press also tests for user topics. User topics and guides get whole-row clicks,
        // recommended users get child-view clicks, and the rest are not clickable.
        switch (viewType) {
            case IMsgListItem.TYPE_OPEN_NOTIFICATION_TIPS:
                holder = OpenNotificationTipsViewHolder.create(parent);
                break;
            case IMsgListItem.TYPE_FIVE_KING_KONG:
                holder = FiveKingKongViewHolder.create(parent);
                break;
            case IMsgListItem.TYPE_USER_TOPIC:
                holder = MessageViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent, parent.getContext());
                // This whole-row wiring is what lets MessageListFragment's item click handler fire
                // for conversation rows.
                addOnItemClickListener(holder);
                break;
            case IMsgListItem.TYPE_GUIDE:
                holder = GuideViewHolder.inflate(parent);
                addOnItemClickListener(holder);
                break;
            case IMsgListItem.TYPE_RECOMMEND:
                holder = RecommendViewHolder.create(parent);
                addOnItemChildClickListener(holder);
                break;
            case IMsgListItem.TYPE_RECOMMEND_TITLE:
                holder = RecommendTitleViewHolder.create(parent);
                break;
            case IMsgListItem.TYPE_EMPTY:
                holder = MessageEmptyViewHolder.create(parent);
                break;
            default:
                // Unknown view types get a holder around a bare View, so an unexpected type shows
                // a blank row instead of failing here.
                holder = new BaseViewHolder<IMsgListItem>(new View(parent.getContext())) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below holds because onCreateViewHolder returns a BaseViewHolder for every view
        // type, including the blank default.
        IMsgListItem item = getItemAt(position);
        ((BaseViewHolder) holder).onBindViewHolder(item, position);
    }
}
