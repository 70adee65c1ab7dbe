/*
 * RecyclerView adapter for a topic's karaoke list, where each TopicKtvWrapper item declares its
 * own view type: an artist header, a KTV song card or a count row. onCreateViewHolder builds a
 * holder for each type and falls back to a holder wrapping an empty View for any other type.
 * onBindViewHolder then chooses what to bind by the holder's class and passes card holders a rank
 * with the leading header rows subtracted.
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
import com.obtara.module.play.topic.adapter.holder.TopicKtvViewHolder;
import com.obtara.module.play.topic.bean.TopicKtvWrapper;

public class TopicKtvAdapter extends BaseClickableRecyclerAdapter<TopicKtvWrapper> {

    public TopicKtvAdapter(PagingPresenter<TopicKtvWrapper> recyclerPresenter) {
        super(recyclerPresenter);
    }

    /**
     * 获取去除算份和标签后的位置, 用于显示是排第几名
     */
    private int getRealCardPos(int pos) {
        // Only position 0 decides the offset. If it is an artist row, two leading rows are
        // assumed, so position 5 becomes rank 3; otherwise one row is assumed and position 5
        // becomes 4.
        if (getItemViewType(0) == TopicKtvWrapper.TYPE_ARTIST) {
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
        if (viewType == TopicKtvWrapper.TYPE_ARTIST) {
            return TopicArtistViewHolder.create(parent);
        } else if (viewType == TopicKtvWrapper.TYPE_KTV_CARD) {
            return TopicKtvViewHolder.create(parent);
        } else if (viewType == TopicKtvWrapper.TYPE_COUNT) {
            return TopicCountViewHolder.create(parent, true);
        }
        return new PlaySingBaseViewHolder<Void>(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, in this order, not by view type. A PlaySingBaseViewHolder
        // receives the card's song info together with the adjusted position, while the artist and
        // count holders get the artist list or the song count.
        if (holder instanceof PlaySingBaseViewHolder) {
            ((PlaySingBaseViewHolder) holder).onBindViewHolder(getItemAt(position).getTopicKtvCard().getKtvSongInfo(), getRealCardPos(position));
        } else if (holder instanceof TopicArtistViewHolder) {
            ((TopicArtistViewHolder) holder).onBindViewHolder(getItemAt(position).getArtists());
        } else if (holder instanceof TopicCountViewHolder) {
            ((TopicCountViewHolder) holder).onBindViewHolder(getItemAt(position).getKtvSongCount());
        }

    }
}
