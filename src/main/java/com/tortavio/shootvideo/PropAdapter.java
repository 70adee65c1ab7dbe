/*
 * Lists EffectAsset items from a paging presenter in PropItemHolder rows. onCreateViewHolder
 * builds each holder and registers it once with the base class's click handling. onBindViewHolder
 * looks up the item at the position and leaves all display work to the holder.
 */
package com.tortavio.shootvideo;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PropAdapter extends BaseClickableRecyclerAdapter<EffectAsset> {

    public PropAdapter(PagingPresenter<EffectAsset> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast assumes every holder came from onCreateViewHolder below.
        PropItemHolder holder1 = (PropItemHolder) holder;
        EffectAsset item = (EffectAsset) getItemAt(position);
        holder1.onBindViewHolder(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PropItemHolder holder = PropItemHolder.create(LayoutInflater.from(parent.getContext()), parent);
        // Each holder is registered once when created, not on every bind.
        addOnItemClickListener(holder);
        return holder;
    }
}
