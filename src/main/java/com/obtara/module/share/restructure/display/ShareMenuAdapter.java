/*
 * Adapter for ShareDialog's rows. Each position binds a ShareChannel's label and icon, and a tap
 * calls that channel's performClick, which forwards the channel type to its ShareController. It
 * holds the list it is given, not a copy, so later edits to that list need a notify call before
 * they show.
 */
package com.obtara.module.share.restructure.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.share.R;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class ShareMenuAdapter extends RecyclerView.Adapter<ShareMenuAdapter.ItemViewHolder> {
    /**
     * Stays 1 unless the three-argument constructor supplies another value.
     */
    private int mThemeType = 1;

    private Context context;
    private List<ShareChannel> shareChannels;

    public ShareMenuAdapter(Context context, List<ShareChannel> shareChannels) {
        this.context = context;
        this.shareChannels = shareChannels;
    }

    @Override
    public int getItemCount() {
        // A null channel list throws here when the view first lays out.
        return shareChannels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ShareChannel channel = shareChannels.get(position);
        holder.label.setText(channel.getLabel());
        holder.icon.setBackgroundResource(channel.getIconRes());
        // Reassigned on every bind, so a recycled row triggers the channel now at its position and
        // not the one it first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel.performClick();
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent passed, the root layout params in the item XML are dropped.
        View view = View.inflate(context, R.layout.share_item_with_label, null);
        return new ItemViewHolder(view);
    }

    public ShareMenuAdapter(Context context, List<ShareChannel> shareChannels, int themeType) {
        this.context = context;
        this.shareChannels = shareChannels;
        this.mThemeType = themeType;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView icon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.share_item_name);
            // The label keeps the colour from the layout, unlike CenterMenuAdapter, which
            // recolours it.
            icon =  itemView.findViewById(R.id.share_item_icon);
        }
    }

}
