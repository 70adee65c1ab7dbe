/*
 * Callback that receives a card view holder together with the DataListBean card it shows.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener;

import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.view.PlaySingCardViewHolder;

public interface RightClickListener {
    void onRight(PlaySingCardViewHolder viewHolder, DataListBean cardData);
}
