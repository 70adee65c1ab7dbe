/*
 * Shows the user's emotion packages in a list where each row's add button becomes a remove button.
 * A tap goes through RemoveClickListener to EmotionManager, and RemoveCallback then drops the
 * package from this adapter's list and redraws the list.
 */
package com.obtara.module.claw.emoji.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emoji.ui.EmotionStoreItemVH;

import java.util.List;

/**
 * <p> Description  : 表情管理页</p>
 *
 */
public class EmotionAddManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<EmotionPackage> mPackages;

    @Override
    public int getItemCount() {
        return ValidationUtils.getSize(mPackages);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmotionStoreItemVH vh = (EmotionStoreItemVH) holder;
        vh.bindData(mPackages.get(position));

        final EmotionPackage ep = mPackages.get(position);
        // The row holder is also used by the store page, so each bind relabels its add button as
        // remove and gives it a gray background.
        vh.mAdd.setText("移除");
        vh.mAdd.setBackground(ResourceUtils.getDrawable(R.drawable.public_gray_round_bg));
        vh.mAdd.setOnClickListener(new RemoveClickListener(this, ep));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //items
        return EmotionStoreItemVH.inflate(parent);
    }

    /**
     * The adapter keeps the caller's list itself, not a copy, so removals made by RemoveCallback
     * also change that list.
     */
    public void setPackages(List<EmotionPackage> mPackages) {
        this.mPackages = mPackages;
        notifyDataSetChanged();
    }
}
