/*
 * Lists emotion packages as stacked sections, each a title above a nested RecyclerView laid out
 * with FlowLayoutManager. Every bind builds a fresh EmotionSingleAdapter for that section's
 * package and hands it the click listener held here, so item clicks from any section reach one
 * ItemClickListener. setDatas swaps in a whole new package list and redraws.
 */
package com.obtara.common.res.widget.emotion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.widget.emotion.listener.ItemClickListener;
import com.obtara.common.sdk.utils.ResourceUtils;

import java.util.List;

public class EmotionMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<EmotionPackage> mPackages;
    
    private ItemClickListener itemClickListener;


    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onCreateViewHolder from being reached
        // before setDatas.
        return mPackages != null ? mPackages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
       
        EmotionPackage emotionPackage = mPackages.get(i);
        PackageViewHolder holder = (PackageViewHolder) viewHolder;
        // Only the recent and all-emoji section types get a title here.
        if(emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CLAW_RECENT_EMOJI){
            holder.titleView.setText(ResourceUtils.getString(R.string.public_emoji_recent));
        } else if(emotionPackage.getTabType() == EmotionPackage.TabType.TAB_CLAW_ALL_EMOJI) {
            holder.titleView.setText(ResourceUtils.getString(R.string.public_emoji_all));
        }
        holder.nestedRecyclerView.setLayoutManager(new FlowLayoutManager());
        EmotionSingleAdapter singleAdapter = new EmotionSingleAdapter();
        // The listener is copied into the nested adapter at bind time, so setOnItemClickListener
        // must come before binding; a later change reaches only sections bound after it.
        singleAdapter.setOnItemClickListener(itemClickListener);
        singleAdapter.setDatas(emotionPackage);
        holder.nestedRecyclerView.setAdapter(singleAdapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (mPackages != null) {
            // Inflated with no parent, so layout_ attributes on the layout's root are ignored.
            return new EmotionMultiAdapter.PackageViewHolder(inflater.inflate(R.layout.public_multi_emotion_layout, null));
        } else {
            return null;
        }
    }

    public void setDatas(List<EmotionPackage> data) {
        this.mPackages = data;
        notifyDataSetChanged();
    }
    
    private class PackageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        RecyclerView nestedRecyclerView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            nestedRecyclerView = itemView.findViewById(R.id.nested_recyclerview);
        }

    }
    
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Looks up itemClickListener when clicked, not when created, so it follows later calls to
     * setOnItemClickListener.
     */
    public View.OnClickListener inneritemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    };
}
