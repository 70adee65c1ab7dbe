/*
 * Paging adapter for effect assets. Each row is a PropItemHolder bound to the asset at its
 * position, and each created holder is registered with the base class click handling, so item
 * clicks reach the listener the owner sets.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;

public class PropAdapter extends BaseClickableRecyclerAdapter<EffectAsset> {

    PropAdapter(PagingPresenter<EffectAsset> presenter) {
        super(presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PropItemHolder) holder).onBindViewHolder(getItemAt(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PropItemHolder viewHolder = PropItemHolder.create(LayoutInflater.from(parent.getContext()), parent);
        // Registration happens only at creation, so rebinding a recycled holder adds no further
        // registration.
        addOnItemClickListener(viewHolder);
        return viewHolder;
    }
}
