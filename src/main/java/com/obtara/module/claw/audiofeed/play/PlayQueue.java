/*
 * Keeps an in-memory list of playback messages built from URLs, and each setCallback call moves to
 * the next one and passes it to the given listener, wrapping back to the first item after the
 * last. The fields index and currentItem are shared state: addUrls appends to the list without
 * moving them, clearItems resets both, and getCurrent returns whatever item was last delivered.
 */
package com.obtara.module.claw.audiofeed.play;

import com.obtara.common.sdk.player.MessageListener;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerMessage;
import com.obtara.common.sdk.player.SourceProvider;
import com.obtara.common.sdk.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue implements SourceProvider {
    private List<PlayerMessage> items = new ArrayList<>();
    private PlayerMessage currentItem;
    /**
     * -1 means nothing has been delivered yet, so the first setCallback picks item 0.
     */
    private int index = -1;

    @Override
    public void release() {

    }

    private void playItemAt(MessageListener messageListener, int index) {
        // On an empty list nothing is delivered and currentItem keeps its old value.
        if (ObjectUtils.isNotEmptyCollection(items)) {
            currentItem = items.get(index);
            messageListener.onMessage(currentItem);
        }
    }

    @Override
    public void setCallback(MessageListener listener) {
        // With 3 items and index 2, nIndex becomes 3, which is at least size, so it wraps to 0.
        // With an empty list, size is 0, so nIndex becomes 0 and index is set to 0 even though
        // nothing was played.
        int nIndex = index + 1;
        int size = ObjectUtils.isEmptyCollection(items) ? 0 : items.size();
        if (nIndex >= size) {
            nIndex = 0;
        }
        playItemAt(listener, nIndex);
        index = nIndex;
    }

    @Override
    public void attach(PlayerController player) {

    }

    public void addUrls(ArrayList<String> urls) {
        if (ObjectUtils.isNotEmptyCollection(urls)) {
            for (String url : urls) {
                // Each URL gets a null tag; appending does not change index, so playback goes on
                // from the current position.
                items.add(PlayItemFactory.create(url, null));
            }
        }
    }

    /**
     * index and currentItem are reset, so the next setCallback starts again from item 0.
     */
    public void clearItems() {
        if (ObjectUtils.isNotEmptyCollection(items)) {
            items.clear();
        }
        index = -1;
        currentItem = null;
    }

    @Override
    public PlayerMessage getCurrent() {
        return currentItem;
    }
}
