/*
 * Binds a feed work item and then sets the inherited rank badge from the row's layout position.
 * The badge is shown when mShowBillRank is false and hidden when it is true.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

@SuppressWarnings({"EliminateConstantReference"})
public class Bill2ViewHolder extends WorkViewHolder {
    private boolean mShowBillRank;

    public Bill2ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    // The one-argument constructor leaves mShowBillRank false, which means the badge is shown.
    public Bill2ViewHolder(@NonNull View itemView, boolean showRank) {
        super(itemView);
        mShowBillRank = showRank;
    }

    private void showBillRank() {
        if(!mShowBillRank) {
            rankFl.setVisibility(View.VISIBLE);
            // Rows 0 to 2 each get their own icon and every later row shares one. The label is
            // one-based, so position 4 shows "5".
            if (getLayoutPosition() == 0) {
                numIcon.setImageResource(R.drawable.claw_bill_board_champion_icon);
            } else if (getLayoutPosition() == 1) {
                numIcon.setImageResource(R.drawable.claw_bill_board_second_icon);
            } else if (getLayoutPosition() == 2) {
                numIcon.setImageResource(R.drawable.claw_bill_board_three_icon);
            } else {
                numIcon.setImageResource(R.drawable.claw_bill_board_champion_other_icon1);
            }
            numTv.setText(getLayoutPosition() + 1 + "");
        }else{
            rankFl.setVisibility(View.GONE);
        }
    }

    // The badge is set after the base binding, so it reflects the position at the time of this
    // bind.
    @Override
    public void bindData(FeedWorkInfo data, BaseRecyclerAdapter adapter) {
        super.bindData(data, adapter);
        showBillRank();
    }
}
