/*
 * Lists share targets in a paged RecyclerView. Head items are drawn with FollowChatHeadHolder and
 * all other items with FollowChatNormalHolder, and tapping a normal row opens a SendChatDialog.
 * The ShareModel given at construction is passed unchanged to every dialog the adapter opens.
 */
package com.obtara.module.im.message.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.im.message.adapter.holder.FollowChatHeadHolder;
import com.obtara.module.im.message.adapter.holder.FollowChatNormalHolder;
import com.obtara.module.im.message.dialog.SendChatDialog;
import com.obtara.module.im.message.models.ShareChatItem;

public class ShareChatAdapter extends BaseClickableRecyclerAdapter<ShareChatItem> {

    /**
     * May be null; rows still render, but tapping one then opens nothing.
     */
    private ShareModel mShareModel;

    public ShareChatAdapter(PagingPresenter<ShareChatItem> pagingPresenter, ShareModel shareModel) {
        super(pagingPresenter);
        this.mShareModel = shareModel;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so TYPE_HEAD must mean the head holder in
        // both onCreateViewHolder and onBindViewHolder. Any other value gets the normal holder.
        return getItemAt(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ShareChatItem shareChatItem = getItemAt(position);
        // Binding uses the same type test as onCreateViewHolder, so the cast always matches the
        // holder that was created for this position.
        if (getItemViewType(position) == ShareChatItem.TYPE_HEAD) {
            ((FollowChatHeadHolder) viewHolder).onBindViewHolder(shareChatItem, position);
        } else {
            final FollowChatNormalHolder normalHolder = (FollowChatNormalHolder) viewHolder;
            normalHolder.onBind(shareChatItem.getShareChatModel());
            // A fresh listener is set on every bind, so a recycled row always sends to the item it
            // currently shows, not the one it was first bound to.
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mShareModel != null){
                        new SendChatDialog(normalHolder.itemView.getContext(),mShareModel,shareChatItem.getShareChatModel()).show();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ShareChatItem.TYPE_HEAD) {
            return FollowChatHeadHolder.create(parent);
        } else {
            return FollowChatNormalHolder.create(parent);

        }
    }


}
