/*
 * Consumes the gift URL stream one item at a time. It requests a single URL on start, builds a
 * player for each one it receives, and attaches a PlayEndListener that later calls requestNext to
 * pull the following URL.
 */
package com.obtara.module.room.gift.queue;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ToastingSubscriber;

public class GiftQueueSubscriber extends ToastingSubscriber<String> {
    final GiftMp4Queue queue;

    GiftQueueSubscriber(GiftMp4Queue queue, boolean toastOnError) {
        super(toastOnError);
        this.queue = queue;
    }

    // Lets the play-end listener request the next queued gift
    void requestNext(long n) {
        // request is protected, so this wrapper lets PlayEndListener ask for more items.
        request(n);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only one URL is requested up front; later ones arrive only through requestNext.
        request(1);
    }

    @Override
    public void onNext(String url) {
        super.onNext(url);
        CLog.d("KtvMp4GiftQueue", "startQueue onNext");
        // createPlayer replaces queue.player, so the end listener below attaches to the new
        // player.
        queue.createPlayer(url);

        // 播放结束，通知队列中的 GiftMp4Queue 执行下一个
        queue.playEndListener = new PlayEndListener(GiftQueueSubscriber.this);
        queue.player.setPlayOnEndListener(queue.playEndListener);
    }
}
