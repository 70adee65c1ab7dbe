/*
 * RecyclerView adapter for a topic's play-sing list, where each TopicPlaySingWrapper item gives
 * its own view type. Each type maps to an artist header, a play-sing card or a count row, and any
 * other type gets a holder wrapping an empty View. Binding picks the data by the holder's class
 * and gives card holders a rank that skips the leading header rows.
 */
package com.obtara.module.play.topic.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingBaseViewHolder;
import com.obtara.module.play.topic.adapter.holder.TopicArtistViewHolder;
import com.obtara.module.play.topic.adapter.holder.TopicCountViewHolder;
import com.obtara.module.play.topic.adapter.holder.TopicPlaySingViewHolder;
import com.obtara.module.play.topic.adapter.helper.ChordScheduler;
import com.obtara.module.play.topic.bean.TopicPlaySingWrapper;

public class TopicPlaySingAdapter extends BaseClickableRecyclerAdapter<TopicPlaySingWrapper> {

    /**
     * A single instance is handed to every play-sing card holder this adapter creates, so all
     * cards share the same topicLyricController.
     */
    private ChordScheduler topicLyricController = new ChordScheduler();

    public TopicPlaySingAdapter(PagingPresenter<TopicPlaySingWrapper> recyclerPresenter) {
        super(recyclerPresenter);
    }

    /**
     * 获取去除算份和标签后的位置, 用于显示是排第几名
     */
    private int getRealCardPos(int pos) {
        // The offset is taken from position 0 alone: 2 when it is an artist row and 1 otherwise,
        // so position 3 maps to rank 1 or 2.
        if (getItemViewType(0) == TopicPlaySingWrapper.TYPE_ARTIST) {
            /*
             * 当有艺人组件的时候会多出两条数据(艺人组件+标签组件)
             * 无艺人组件时仅多出一条数据
             */
            pos -= 2;
        } else {
            pos -= 1;
        }
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TopicPlaySingWrapper.TYPE_ARTIST) {
            return TopicArtistViewHolder.create(parent);
        } else if (viewType == TopicPlaySingWrapper.TYPE_PLAY_SING_CARD) {
            return TopicPlaySingViewHolder.create(parent, topicLyricController);
        } else if (viewType == TopicPlaySingWrapper.TYPE_PLAY_SING_COUNT) {
            return TopicCountViewHolder.create(parent);
        }
        // Fallback for unknown view types: an empty View, so an unexpected type still gets a
        // holder and no content is shown.
        return new PlaySingBaseViewHolder<Void>(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are tested by class, in this order, not by view type. A PlaySingBaseViewHolder
        // gets the card's song info and the adjusted rank, while the artist and count holders get
        // the artist list or the play-sing count.
        if (holder instanceof PlaySingBaseViewHolder) {
            ((PlaySingBaseViewHolder) holder).onBindViewHolder(getItemAt(position).getTopicPlaySingCard().getSongInfo(), getRealCardPos(position));
        } else if (holder instanceof TopicArtistViewHolder) {
            ((TopicArtistViewHolder) holder).onBindViewHolder(getItemAt(position).getArtists());
        } else if (holder instanceof TopicCountViewHolder) {
            ((TopicCountViewHolder) holder).onBindViewHolder(getItemAt(position).getPlaySingCount());
        }

    }
}
