/*
 * Callback that LikeCardViewHolder.onCardClicked invokes with the card and the DataListBean passed
 * to that click.
 */
package com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback;

import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.playcard.PlaySingBaseCard;

public interface RightActionListener {
    void onRight(PlaySingBaseCard playSingBaseCard, DataListBean dataListBean);
}
