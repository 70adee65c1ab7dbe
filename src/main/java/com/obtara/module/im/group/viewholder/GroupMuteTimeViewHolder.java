/*
 * Renders one mute-length row as a bare TextView and highlights the row whose adapter position
 * equals the chosen position. create inflates the item layout without attaching it and casts its
 * root to TextView.
 */
package com.obtara.module.im.group.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.im.R;

/** One mute length of the member dialog; the chosen one is highlighted. */
public class GroupMuteTimeViewHolder extends RecyclerView.ViewHolder {
    private final TextView timeView;

    private GroupMuteTimeViewHolder(TextView itemView) {
        super(itemView);
        timeView = itemView;
    }

    public static GroupMuteTimeViewHolder create(ViewGroup parent) {
        return new GroupMuteTimeViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.im_group_mute_time_item, parent, false));
    }

    public void bindData(String label, int choosePosition) {
        timeView.setText(label);
        boolean chosen = getAdapterPosition() == choosePosition;
        timeView.setSelected(chosen);
        // Both branches set a background, so a recycled row that was chosen loses its highlight
        // when it is bound again.
        timeView.setBackgroundResource(chosen ? R.drawable.im_bg_26d3d3_corner15 : R.drawable.im_bg_solid_eeeeee_corner);
    }
}
