/*
 * Hands out PlayerMessages built from urls, one per setCallback() call, wrapping back to the start
 * after the last one. getCurrent() returns the last item handed out. PlayerController builds it
 * with a single url, so every call delivers that url.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import com.obtara.common.sdk.player.IPlayer;
import com.obtara.common.sdk.player.MessageListener;
import com.obtara.common.sdk.player.PlayerMessage;
import com.obtara.common.sdk.player.SourceProvider;
import com.obtara.common.sdk.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSource implements SourceProvider {
    private List<PlayerMessage> items = new ArrayList<>();
    private int index = -1;
    private PlayerMessage currentItem;

    /**
     * Skipped entirely when the list is empty, so the callback gets nothing and currentItem keeps
     * its old value.
     */
    private void playItem(MessageListener callback, int index) {
        if (ObjectUtils.isNotEmptyCollection(items)) {
            PlayerMessage item = items.get(index);
            if (item != null) {
                currentItem = item;
                callback.onMessage(item);
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void setCallback(MessageListener callback) {
        // Wraps to 0 past the end: with three items and index 2, next becomes 3 and is reset to 0.
        int next = index + 1;
        int size = ObjectUtils.isEmptyCollection(items) ? 0 : items.size();
        if (next >= size) {
            next = 0;
        }
        playItem(callback, next);
        index = next;
    }

    @Override
    public void attach(IPlayer player) {
    }

    public void addUrls(List<String> urls) {
        if (ObjectUtils.isNotEmptyCollection(urls)) {
            for (String url : urls) {
                if (url != null) {
                    // Null urls are skipped, and each kept url gets a null tag.
                    items.add(new PlayerMessage(url, null));
                }
            }
        }
    }

    @Override
    public PlayerMessage getCurrent() {
        return currentItem;
    }
}
