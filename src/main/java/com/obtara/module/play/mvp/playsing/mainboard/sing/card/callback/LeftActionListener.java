/*
 * Callback that LikeCardViewHolder.onSkipCard invokes with the card being skipped.
 */
package com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback;

import com.obtara.module.play.mvp.playsing.mainboard.playcard.PlaySingBaseCard;

public interface LeftActionListener {
    void onLeft(PlaySingBaseCard playSingBaseCard);
}
