/*
 * Renders paged search results in two layouts: items whose out type is "artist" use the singer
 * row, and all others use the song row. getItemViewType picks the type and onCreateViewHolder
 * builds the matching holder. onBindViewHolder then casts the item to SingerBean or FeedBase
 * according to the holder class, so each item's class must match its out type.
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

public class PlaySearchListResultAdapter extends BaseClickableRecyclerAdapter<FeedObject> {

    private static final int TYPE_SINGER = 0;
    private static final int TYPE_ITEM = 1;


    PlaySearchListResultAdapter(PagingPresenter pagingPresenter) {
        super(pagingPresenter);
    }

    @Override
    public int getItemViewType(int position) {
        FeedObject feedObject = getItemAt(position);

        // equals is called on the out type, so a null out type throws; "artist" yields 0 and
        // anything else yields 1.
        if (feedObject.getOutType().equals("artist"))  //歌手
            return TYPE_SINGER;
        else
            return TYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaySearchResultSingerViewHolder) {
            ((PlaySearchResultSingerViewHolder) holder).onBindViewHolder((SingerBean) getItemAt(position), position);
        } else {
            ((PlaySearchResultItemViewHolder) holder).onBindViewHolder((FeedBase) getItemAt(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SINGER) {
            return PlaySearchResultSingerViewHolder.create(parent);  //歌手
        }
        // Song rows are created with a null type, so the holder sets no type-specific button text
        // or background.
        return PlaySearchResultItemViewHolder.create(parent, null);
    }
}
