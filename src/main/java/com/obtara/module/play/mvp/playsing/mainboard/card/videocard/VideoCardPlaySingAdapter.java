/*
 * Shows a mixed, paged song feed in one RecyclerView using two kinds of row. Each FeedBase whose
 * type is "playSing" gets view type 0 and a VideoCardPlaySingListViewHolder. Every other item gets
 * view type 1 and a VideoCardPlaySingKSongListViewHolder. onCreateViewHolder switches on the
 * number from getItemViewType, while onBindViewHolder tells the holders apart by class, so the two
 * checks must stay in step.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.videocard;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class VideoCardPlaySingAdapter extends BaseClickableRecyclerAdapter<FeedBase> {

    private int type = 0;

    protected VideoCardPlaySingAdapter(PagingPresenter<FeedBase> presenter) {
        super(presenter);
    }

    @Override
    public int getItemViewType(int position) {
        // The tag compared here is the one the presenter writes for play-sing items, so an item
        // the presenter tagged "ktv" gets type 1.
        if ("playSing".equals(getItemAt(position).getType())) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder's class was fixed by onCreateViewHolder from the view type, so this
        // instanceof check mirrors that choice.
        if (holder instanceof VideoCardPlaySingListViewHolder) {
            ((VideoCardPlaySingListViewHolder) holder).onBindViewHolder(getItemAt(position), position);
            // The base class's addOnItemClickListener is called again on every bind, for both
            // holder kinds.
            addOnItemClickListener(holder);
        } else {
            ((VideoCardPlaySingKSongListViewHolder) holder).onBindViewHolder(getItemAt(position), position);
            addOnItemClickListener(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 maps to the play-sing holder; any other value falls through to the K-song holder.
        if (viewType == 0) {
            return VideoCardPlaySingListViewHolder.create(parent);
        }
        return VideoCardPlaySingKSongListViewHolder.create(parent);
    }
}
