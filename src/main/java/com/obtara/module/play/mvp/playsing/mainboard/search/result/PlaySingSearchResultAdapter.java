/*
 * Builds one holder kind for the whole list, chosen by the type string given at construction.
 * "K歌片段" gives karaoke song rows; every other type, including none, gives song search rows that
 * receive the type. getItemViewType isn't overridden, so viewType plays no part. onBindViewHolder
 * binds an item only when its class fits the holder, FeedBase for search rows and TopicKtvCard for
 * karaoke rows, and leaves other rows unbound.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.play.bean.FeedObject;
import com.obtara.module.play.mvp.playsing.mainboard.list.PlaySingSearchKSongListViewHolder;
import com.obtara.module.play.topic.bean.TopicKtvCard;

public class PlaySingSearchResultAdapter extends BaseClickableRecyclerAdapter<FeedObject> {
    /**
     * Null when built with the one-argument constructor; the switch in onCreateViewHolder treats
     * null as the empty string, which falls to the default.
     */
    private String mType;

    public PlaySingSearchResultAdapter(PagingPresenter pagingPresenter) {
        super(pagingPresenter);
    }

    public PlaySingSearchResultAdapter(PlaySingSearchResultLoader pagingPresenter, String type) {
        super(pagingPresenter);
        mType = type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaySearchResultItemViewHolder) {
            final PlaySearchResultItemViewHolder itemViewHolder = (PlaySearchResultItemViewHolder) holder;
            // An item of the wrong class is skipped, so the recycled view keeps whatever it showed
            // before.
            if (getItemAt(position) instanceof FeedBase) {
                itemViewHolder.onBindViewHolder((FeedBase) getItemAt(position), position);
            }
        } else if (holder instanceof PlaySingSearchKSongListViewHolder) {
            // Karaoke rows bind only TopicKtvCard items; a FeedBase item in this list leaves the
            // row unbound.
            if (getItemAt(position) instanceof TopicKtvCard) {
                ((PlaySingSearchKSongListViewHolder) holder).onBindViewHolder((TopicKtvCard) getItemAt(position), position);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (mType == null ? "" : mType) {
            // "弹唱片段" creates the same holder as the default; the holder itself uses the type to
            // pick its button text and background.
            case "弹唱片段":
                return PlaySearchResultItemViewHolder.create(parent, mType);
            case "K歌片段":
                return PlaySingSearchKSongListViewHolder.create(parent);
            default:
                return PlaySearchResultItemViewHolder.create(parent, mType);
        }
    }
}
