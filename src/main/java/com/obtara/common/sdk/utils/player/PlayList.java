/*
 * An in-memory playlist of NamedValue items built from URLs. Each setItemListener call steps
 * forward one item, wrapping to the start, and hands the chosen item to the given callback.
 * currentIndex starts at -1, so the first call selects index 0. bindPresenter and detach do
 * nothing.
 */
package com.obtara.common.sdk.utils.player;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayList implements com.obtara.common.sdk.player.PlayList {
    private List<NamedValue> items;
    private int currentIndex;
    private NamedValue currentItem;

    public PlayList() {
        items = new ArrayList<>();
        this.currentIndex = -1;
    }

    /**
     * Each URL is wrapped with a null tag; a null or empty list adds nothing.
     */
    public void addItems(ArrayList<String> urls) {
        if (ValidationUtils.isNotEmptyCollection(urls)) {
            for (String uri : urls) {
                items.add(PlayerItemFactory.create(uri, null));
            }
        }
    }

    /**
     * Clearing leaves currentIndex and currentItem as they were.
     */
    public void clearItems() {
        if (ValidationUtils.isNotEmptyCollection(items)) {
            items.clear();
        }
    }

    @Override
    public NamedValue getCurrent() {
        return currentItem;
    }

    // 切换到下一项，越界后回到第一项
    @Override
    public void setItemListener(PlayListCallback listener) {
        int newIndex = currentIndex + 1;
        // With 3 items and currentIndex 2, newIndex 3 is not below 3, so it wraps to 0. With no
        // items, the index is still set to 0 while nothing plays, so a later call after adding
        // items selects index 1.
        if (newIndex >= (ValidationUtils.isEmptyCollection(items) ? 0 : items.size())) {
            newIndex = 0;
        }
        playAt(listener, newIndex);
        // The index is stored only after the callback runs. The listener must be non-null whenever
        // items exist.
        currentIndex = newIndex;
    }

    private void playAt(PlayListCallback listener, int newIndex) {
        if (ValidationUtils.isNotEmptyCollection(items)) {
            currentItem = items.get(newIndex);
            listener.accept(currentItem);
        }
    }

    @Override
    public void bindPresenter(PlayerPresenter player) {

    }

    @Override
    public void detach() {

    }
}
