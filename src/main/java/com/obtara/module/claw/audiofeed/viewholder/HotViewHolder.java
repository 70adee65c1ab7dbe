/*
 * Shows the billboard entry in the feed. bind installs a tap handler that opens BillboardFragment
 * inside CommonFragmentActivity and then sends a click report.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.utils.DeviceInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.fragment.BillboardFragment;
import com.obtara.module.core.component.components.CommonFragmentActivity;

public class HotViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout billboard;

    public HotViewHolder(@NonNull View itemView) {
        super(itemView);
        billboard = itemView.findViewById(R.id.billboard);
    }

    public static HotViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_fragment_hot, parent, false);
        return new HotViewHolder(itemView);
    }

    public void bind() {

        billboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside DeviceInfo's 350 ms window are dropped, so rapid taps open the page
                // only once.
                if (DeviceInfo.isFastClickWithin(350L)) {
                    return;
                }
                CommonFragmentActivity.show(itemView.getContext(), BillboardFragment.class.getName(), true);
                // The report is sent with two empty strings, after the page has been launched.
                ActionNodeReport.reportClick("", "");
            }
        });
    }

}
