/*
 * Adapter for paged play-sing search results with two row kinds: artist entries get the singer
 * layout and all others get the song layout. getItemViewType reads each item's out type,
 * onCreateViewHolder maps that type to a holder, and onBindViewHolder casts the item by holder
 * class. An "artist" item must therefore be a SingerBean and every other item a FeedBase.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.play.bean.FeedObject;
import com.obtara.module.play.bean.SingerBean;

public class PlaySearchResultAdapter extends BaseClickableRecyclerAdapter<FeedObject> {

    private static final int TYPE_SINGER = 0;
    private static final int TYPE_ITEM = 1;


    PlaySearchResultAdapter(PagingPresenter pagingPresenter) {
        super(pagingPresenter);
    }

    @Override
    public int getItemViewType(int position) {
        FeedObject feedObject = getItemAt(position);

        // A null out type throws here; for example, "artist" returns 0 and "song" returns 1.
        if (feedObject.getOutType().equals("artist"))  //歌手
            return TYPE_SINGER;
        else
            return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is chosen by holder class rather than by view type, so an item whose class
        // doesn't fit its holder throws ClassCastException.
        if (holder instanceof PlaySearchResultSingerViewHolder) {
            ((PlaySearchResultSingerViewHolder) holder).onBindViewHolder((SingerBean) getItemAt(position), position);
        } else {
            ((PlaySearchResultItemViewHolder) holder).onBindViewHolder((FeedBase) getItemAt(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must agree with getItemViewType: TYPE_SINGER gets the singer layout and TYPE_ITEM gets
        // the search result's song layout, whose holder onBindViewHolder casts to.
        if (viewType == TYPE_SINGER) {
            return PlaySearchResultSingerViewHolder.create(parent);  //歌手
        } else {
            // A null type is passed, so the song holder keeps its base button text and background.
            return PlaySearchResultItemViewHolder.create(parent, null); //歌曲
        }
    }
}
