/*
 * Shows a fixed header row followed by chat-target rows from a paged presenter. Position 0 always
 * gets the header layout, whatever the data. Every later position binds getItemAt at that same
 * position into a FollowChatNormalHolder.
 */
package com.obtara.module.im.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.R;
import com.obtara.module.im.message.adapter.holder.FollowChatNormalHolder;
import com.obtara.module.im.message.models.ShareChatModel;

public class StartChatAdapter extends BaseClickableRecyclerAdapter<ShareChatModel> {

    private static final int NORMAL_TYPE = 1;
    private static final int TOP_TYPE = 0;


    public StartChatAdapter(PagingPresenter<ShareChatModel> pagingPresenter) {
        super(pagingPresenter);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The header has nothing to bind, so only NORMAL_TYPE rows are filled and passed to the
        // base class's addOnItemClickListener.
        if (getItemViewType(position) == NORMAL_TYPE) {
            FollowChatNormalHolder itemHolder = (FollowChatNormalHolder) viewHolder;
            itemHolder.onBind(getItemAt(position));
            addOnItemClickListener(viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_start_chart_header, parent, false);
            return new HeaderHolder(itemView);
        }
        return FollowChatNormalHolder.create(parent);
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position, never on the item: position 0 gets TOP_TYPE (0),
        // and positions 1, 2 and onward get NORMAL_TYPE (1).
        if (position == 0) {
            return TOP_TYPE;
        }
        return NORMAL_TYPE;
    }

    /**
     * Wraps the inflated header layout and carries no fields of its own.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
