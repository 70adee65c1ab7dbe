/*
 * Shows a grid or list of official source images, with every item's data and the current selection
 * read from the presenter. onCreateViewHolder inflates a SrcHolder and registers it for clicks.
 * onBindViewHolder loads the item's cover image and, when the item's id matches the selected
 * item's id, shows the selection marker and an accessibility label that marks it as selected.
 */
package com.tortavio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.models.OfficialSrcModel;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.ktv.R;

import app.ui.holder.OfficialSrcPager;

public class ChooseOfficialSrcAdapter extends BaseClickableRecyclerAdapter<OfficialSrcModel> {

    /**
     * The same presenter is passed to the superclass, and this adapter uses it as the source of
     * items and of the current selection.
     */
    protected OfficialSrcPager mPresenter;

    public ChooseOfficialSrcAdapter(OfficialSrcPager mPresenter) {
        super(mPresenter);
        this.mPresenter = mPresenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns SrcHolder instances.
        SrcHolder srcHolder = (SrcHolder)holder;

        OfficialSrcModel srcModel = mPresenter.getItem(position);
        ImageManager.loadImage(srcHolder.thumbnail.getContext(),
                srcModel.getCoverPath(),
                srcHolder.thumbnail, ImageManager.ImageType.ORIGINAL);

        // The null check covers the case where nothing is selected yet, and every item then binds
        // as unselected; equals is called on the item's id, so an item's id must not be null.
        if(mPresenter.getSelected() != null && srcModel.getId().equals(mPresenter.getSelected().getId())) {
            // The label uses a 1-based index, so position 0 reads "当前选择 图片1", which means
            // "currently selected, picture 1".
            holder.itemView.setContentDescription("当前选择 图片"+(position+1));
            srcHolder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setContentDescription("图片"+(position+1));
            // GONE is set explicitly because holders are recycled: a holder that showed the marker
            // for a selected item must hide it when it is bound to another item.
            srcHolder.selectView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SrcHolder holder = SrcHolder.create(parent.getContext());
        // Registration happens at creation, not in onBindViewHolder, so each holder is registered
        // once no matter how often it is rebound.
        addOnItemClickListener(holder);
        return holder;
    }

    static class SrcHolder extends RecyclerView.ViewHolder{

        ImageView thumbnail;
        TextView selectView;

        private SrcHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
            selectView = (TextView) itemView.findViewById(R.id.selectShowView);
        }

        public static SrcHolder create(Context context) {
            // Inflating with a null root means the layout's root layout_* attributes are not
            // applied; the RecyclerView assigns default layout params when it adds the view.
            View view = LayoutInflater.from(context).inflate(R.layout.ktv_play_choose_official_src_holder, null);
            return new SrcHolder(view);

        }
    }
}
