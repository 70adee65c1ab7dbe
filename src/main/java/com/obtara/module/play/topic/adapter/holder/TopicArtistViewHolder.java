/*
 * Builds a horizontally scrolling RecyclerView to serve as one row of an outer list, and binds a
 * list of topic artists into it. create sets up the view, its layout and its item spacing.
 * onBindViewHolder creates the inner adapter on the first bind and reuses it on later binds.
 */
package com.obtara.module.play.topic.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.topic.adapter.inner.TopicArtistAdapter;
import com.obtara.module.play.topic.bean.TopicArtist;

import java.util.List;

public class TopicArtistViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    private TopicArtistAdapter mTopicArtistAdapter;

    public TopicArtistViewHolder(@NonNull RecyclerView itemView) {
        super(itemView);
        recyclerView = itemView;
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // 15dp is converted to pixels once and captured by the decoration below.
        final int spacing = ArmsUtils.dip2px(ArmsUtils.getContext(), 15);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets spacing on its right, and only the first also gets it on its
                // left, so the gap between neighbours is one spacing wide, not two.
                outRect.right = spacing;
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = spacing;
                }
            }
        });
        return new TopicArtistViewHolder(recyclerView);
    }


    public void onBindViewHolder(List<TopicArtist> list) {
        // The first bind creates and attaches the adapter; later binds swap its data and refresh
        // the whole inner list.
        if (ValidationUtils.isNull(mTopicArtistAdapter)) {
            mTopicArtistAdapter = new TopicArtistAdapter(list);
            recyclerView.setAdapter(mTopicArtistAdapter);
        } else {
            mTopicArtistAdapter.setData(list);
            mTopicArtistAdapter.notifyDataSetChanged();
        }
    }
}
