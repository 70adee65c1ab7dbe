/*
 * Callback that receives the card view holder a left action applies to.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener;

import com.obtara.module.play.mvp.playsing.mainboard.card.view.PlaySingCardViewHolder;

public interface LeftClickListener {
    void onLeft(PlaySingCardViewHolder cardViewHolder);
}
