/*
 * Shows a ranking of works in two layouts: the first nine positions use the top holder and the
 * rest use the normal holder. In a staggered grid, position 0 and every normal row span the full
 * width, while positions 1 to 8 take single columns. Tapping any row reports a click with the work
 * id and opens the second-level ranking page at that position.
 */
package com.obtara.module.claw.audiofeed.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.audiofeed.fragment.BillBoardLevel2Fragment;
import com.obtara.module.claw.audiofeed.viewholder.BillboardNolmalViewHolder;
import com.obtara.module.claw.audiofeed.viewholder.BillboardTopViewHolder;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;
import com.obtara.module.core.component.architecture.paging.PagingPresenter;
import com.obtara.module.core.component.components.CommonFragmentActivity;

public class BillboardAdapter extends BaseRecyclerAdapter<FeedWorkInfo> {

    public static final int TOPTYPE = 0;
    public static final int NORMALTYPE = 1;

    public BillboardAdapter(PagingPresenter presenter){
        super(presenter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TOPTYPE:
                return BillboardTopViewHolder.create(parent);
            case NORMALTYPE:
                return BillboardNolmalViewHolder.create(parent);
        }
        // Not reached in practice, because getItemViewType only returns TOPTYPE or NORMALTYPE.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 8 inclusive (nine items) are top rows. For example, position 8 is TOPTYPE
        // and position 9 is NORMALTYPE.
        if(position <= 8){
            return TOPTYPE;
        }else {
            return NORMALTYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Position 0 and positions from 9 on take the whole row, while positions 1 to 8 sit in
            // one column each; position 3, for example, gets setFullSpan(false). The flag is set
            // both ways because holders are recycled between positions.
            if(position == 0 || position > 8){
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }else {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
            }
        }


        // The listener captures the position passed to this bind, so it is replaced on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting is wrapped so that an item without work info, or any other exception,
                // only prints a stack trace and the page still opens.
                try {
                    ActionNodeReport.reportClick("首页tab_榜单tab", "作品", MapUtil.toMap("workid", mPresenter.getItem(position).getWorkInfo().getWorkid()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("customer_page_title", holder.itemView.getContext().getString(R.string.claw_rank_page_title));
                // The second-level page receives the tapped list position along with the page
                // title.
                bundle.putInt("customer_position", position);
                CommonFragmentActivity.show(holder.itemView.getContext(), BillBoardLevel2Fragment.class.getName(), bundle);
            }
        });
        switch (getItemViewType(position)){
            case TOPTYPE:
                ((BillboardTopViewHolder)holder).bind(getItemAt(position), position);
                break;
            case NORMALTYPE:
                ((BillboardNolmalViewHolder)holder).bind(getItemAt(position), position);
                break;
        }

    }
}
