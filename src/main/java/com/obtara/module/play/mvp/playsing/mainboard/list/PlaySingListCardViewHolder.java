/*
 * Holds the fixed card that PlaySingListAdapter shows as its first row. It inflates the card
 * layout without attaching it and binds no data.
 */
package com.obtara.module.play.mvp.playsing.mainboard.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.play.R;

public class PlaySingListCardViewHolder extends BaseViewHolder {

    public PlaySingListCardViewHolder(View itemView) {
        super(itemView);
    }

    public static PlaySingListCardViewHolder create(ViewGroup parent) {
        return new PlaySingListCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playsing_board_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Object member, int position) {

    }
}
