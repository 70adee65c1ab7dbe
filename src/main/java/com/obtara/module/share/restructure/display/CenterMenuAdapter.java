/*
 * Backs the horizontal channel row in CenterShareDialog. Each position binds a ShareChannel's
 * label and icon, and item clicks go to that channel's performClick. The adapter keeps the list
 * reference it is given, so later changes to that list show only after a notify call.
 */
package com.obtara.module.share.restructure.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

public class CenterMenuAdapter extends RecyclerView.Adapter<CenterMenuAdapter.ItemViewHolder> {


    private Context context;
    private List<ShareChannel> shareChannels;


    public CenterMenuAdapter(Context context, List<ShareChannel> shareChannels) {
        this.context = context;
        this.shareChannels = shareChannels;
    }

    @Override
    public int getItemCount() {
        // A null channel list throws here on the first layout pass.
        return shareChannels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ShareChannel channel = shareChannels.get(position);
        holder.label.setText(channel.getLabel());
        holder.icon.setBackgroundResource(channel.getIconRes());
        // The listener is replaced on every bind, so a recycled view always clicks the channel now
        // at its position.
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
        // Inflating with no parent means the layout params on the item root in XML are not
        // applied.
        View view = View.inflate(context, R.layout.share_item_with_label, null);
        return new ItemViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView icon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.share_item_name);
            icon =  itemView.findViewById(R.id.share_item_icon);
            // The label colour is set once per holder, unlike ShareMenuAdapter's holder, which
            // keeps the colour from the layout.
            label.setTextColor(ResourceUtils.getColor3(R.color.public_base_color_1_dark));
        }
    }
}
