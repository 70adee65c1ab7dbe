/*
 * Reuses the work card from WorkViewHolder and adds a monthly ranking badge on top of it. After
 * the base card is bound, the holder's layout position picks the medal image and the rank number.
 */
package com.obtara.module.claw.topic.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.viewholder.WorkViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

public class MonthBillViewHolder extends WorkViewHolder{
    public MonthBillViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The rank shown is the raw layout position, so position 1 gets the champion icon and "1",
     * positions 2 and 3 their own medals, and position 4 the generic icon with "4".
     */
    private void showBillRank() {
        rankFl.setVisibility(View.VISIBLE);
        if (getLayoutPosition() == 1) {
            numIcon.setImageResource(R.drawable.claw_bill_board_champion_icon);
        } else if (getLayoutPosition() == 2) {
            numIcon.setImageResource(R.drawable.claw_bill_board_second_icon);
        } else if (getLayoutPosition() == 3) {
            numIcon.setImageResource(R.drawable.claw_bill_board_three_icon);
        } else {
            numIcon.setImageResource(R.drawable.claw_bill_board_champion_other_icon1);
        }
        numTv.setText(getLayoutPosition() + "");
    }

    @Override
    public void bindData(FeedWorkInfo model, BaseRecyclerAdapter adapter) {
        super.bindData(model, adapter);
        showBillRank();
    }
}
