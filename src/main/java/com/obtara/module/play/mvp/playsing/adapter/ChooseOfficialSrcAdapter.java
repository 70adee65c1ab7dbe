/*
 * Binds the presenter's list of official source items into thumbnail rows, marking the item whose
 * id matches the presenter's current model as selected. The presenter is both the item source and
 * the click target handed to the base adapter. Each new holder is registered for clicks when it is
 * created. Each bind reloads the cover image and sets both the selection indicator and the
 * accessibility description.
 */
package com.obtara.module.play.mvp.playsing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.module.core.component.architecture.paging.ext.BaseClickableRecyclerAdapter;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.OfficialSrcModel;
import com.obtara.module.play.mvp.playsing.presenter.OfficialSrcListPresenter;

/**
 * 描述  选择官方素材适配器
 */
public class ChooseOfficialSrcAdapter extends BaseClickableRecyclerAdapter<OfficialSrcModel> {
    /**
     * Same presenter passed to the base class; kept here to read items and the current selection
     * on every bind.
     */
    protected OfficialSrcListPresenter mPresenter;

    public ChooseOfficialSrcAdapter(final OfficialSrcListPresenter mPresenter) {
        super(mPresenter);
        this.mPresenter = mPresenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfficialSrcHolder officialHolder = (OfficialSrcHolder) holder;
        OfficialSrcModel model = mPresenter.getItem(position);
        ImageManager.loadImage(officialHolder.thumbnail.getContext(),
                model.getCoverPath(), officialHolder.thumbnail,
                ImageManager.ImageType.ORIGINAL);

        // The null check on the current model means nothing is marked before a choice exists;
        // matching is by id, not object identity, so a reloaded model with the same id still shows
        // as chosen.
        if (mPresenter.getModel() != null && model.getId().equals(mPresenter.getModel().getId())) {
            // The description uses a one-based index, so position 0 is announced as image 1.
            holder.itemView.setContentDescription("当前选择 图片" + (position + 1));
            officialHolder.selectIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setContentDescription("图片" + (position + 1));
            officialHolder.selectIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OfficialSrcHolder officialSrcHolder = OfficialSrcHolder.create(parent.getContext());
        addOnItemClickListener(officialSrcHolder);
        return officialSrcHolder;
    }

    static class OfficialSrcHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView selectIndicator;

        private OfficialSrcHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            selectIndicator = (TextView) itemView.findViewById(R.id.selectShowView);
        }

        public static OfficialSrcHolder create(Context context) {
            // Inflated with a null parent, so the inflater applies no layout params from the item
            // layout's root.
            View view = LayoutInflater.from(context).inflate(R.layout.play_choose_official_src_holder, null);
            return new OfficialSrcHolder(view);
        }
    }
}
