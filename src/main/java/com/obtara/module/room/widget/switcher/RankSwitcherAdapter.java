/*
 * Supplies rank messages to a SwitcherView. getItemView inflates the row layout only when no view
 * is passed in, and caches an ItemHolder in the view's tag. bindItemView looks up that holder and
 * writes one RankContent's message into the row's text view, adding an icon when the content's
 * type is 1. The list is read on every bind, so a new list shows on the next bind or refresh.
 */
package com.obtara.module.room.widget.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.RankContent;
import com.obtara.module.room.R;

import java.util.List;

public class RankSwitcherAdapter extends SwitcherAdapter {
    private List<RankContent> rankList;
    private Context context;
    private LayoutInflater inflater;

    public RankSwitcherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setRankList(List<RankContent> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero items.
        return ValidationUtils.isEmptyCollection(rankList) ? 0 : rankList.size();
    }

    @Override
    public View getItemView(View view) {
        if(view == null){
            // A passed-in view is returned unchanged, so the holder is created once per inflated
            // row.
            view = inflater.inflate(R.layout.room_item_rank_update , null );
            ItemHolder holder = new ItemHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindItemView(View view, int position) {
        if(view == null){
            return;
        }

        if(ValidationUtils.isEmptyCollection(rankList)){
            return;
        }
        // A position past the end of the list is ignored, and the row keeps its previous text.
        if(rankList.size() > position){
            // The view must come from getItemView, which stored the holder in its tag.
            ItemHolder holder = (ItemHolder) view.getTag();
            RankContent rankContent = rankList.get(position);
            // A resource id of 0 means no drawable, so a type other than 1 also clears an icon
            // left from an earlier bind of this reused row.
            holder.itemInfoView.setCompoundDrawablesWithIntrinsicBounds(rankContent.getType()==1 ? R.drawable.room_rank_info_icon : 0 , 0 , 0 , 0 );
            holder.itemInfoView.setText(rankContent.getMsg());
        }

    }


    class ItemHolder {
        TextView itemInfoView;

        public ItemHolder(View itemView) {
            itemInfoView = itemView.findViewById(R.id.room_rank_item_info);
        }
    }
}
