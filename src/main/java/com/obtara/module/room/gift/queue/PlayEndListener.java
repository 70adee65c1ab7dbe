/*
 * Runs when a gift finishes or its download fails: it tears down the current player, then after
 * 800ms asks the subscriber for exactly one more URL.
 */
package com.obtara.module.room.gift.queue;

import com.tortavio.songstudio.newplayer.TransparentPlayer;
import com.jess.arms.utils.CLog;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PlayEndListener implements TransparentPlayer.OnPlayEndListerer {
    final GiftQueueSubscriber subscriber;

    PlayEndListener(GiftQueueSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onPlayEnd(int musicId) {
        // musicId is not used; the download error path passes 0.
        CLog.d("KtvMp4GiftQueue", "onPlayEnd");
        subscriber.queue.releasePlayer();

        // The timer is kept in the queue's subscriptions so that destroy can cancel a pending
        // request before it fires.
        subscriber.queue.subscriptions.add(
                Observable.timer(800L, TimeUnit.MILLISECONDS)
                        .subscribe(aLong -> {
                            subscriber.requestNext(1L);
                            CLog.d("KtvMp4GiftQueue", "onPlayEnd request(1)");
                        }, throwable -> {
                        })
        );
    }
}
