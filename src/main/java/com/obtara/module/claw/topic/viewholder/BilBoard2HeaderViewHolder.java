/*
 * Holds the board header row and puts a question-mark icon to the left of its rule text.
 */
package com.obtara.module.claw.topic.viewholder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.claw.R;

public class BilBoard2HeaderViewHolder extends RecyclerView.ViewHolder {


    private TextView ruleTv;

    public BilBoard2HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        ruleTv = itemView.findViewById(R.id.ruleTv);

        Resources resources = ResourceUtils.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.claw_bill_question);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set by hand;
        // the two-pixel top offset shifts the icon down by two pixels to line up with the text.
        drawable.setBounds(0, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight() + 2);
        ruleTv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView requires, and wraps the result.
     */
    public static BilBoard2HeaderViewHolder create(ViewGroup parent){
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_board_header, parent, false);
        return new BilBoard2HeaderViewHolder(inflate);
    }
}
