/*
 * Wraps each URL in a NamedValue and, each time a listener is set, delivers the next item in
 * order, going back to the first after the last.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class SequentialPlaylist implements PlayList {
    private List<NamedValue> items = new ArrayList<>();
    /**
     * Starting at -1 makes the first call deliver item 0.
     */
    private int index = -1;
    private NamedValue currentItem;

    @Override
    public void setItemListener(PlayListCallback itemCallback) {
        int nextIndex = index + 1;
        int count = ValidationUtils.isEmptyCollection(items) ? 0 : items.size();
        // An index past the end resets to 0, so with two items the calls go 0, 1, 0. With no items
        // it stays 0, and playAt delivers nothing.
        nextIndex = nextIndex < count ? nextIndex : 0;
        playAt(itemCallback, nextIndex);
        // The index advances even when playAt delivered nothing.
        index = nextIndex;
    }

    @Override
    public NamedValue getCurrent() {
        return currentItem;
    }

    @Override
    public void detach() {

    }

    @Override
    public void bindPresenter(PlayerPresenter playerPresenter) {

    }

    public void setSongs(List<String> urls) {
        if (ValidationUtils.isNotEmptyCollection(urls)) {
            for (String url : urls) {
                // Null URLs are skipped, so the list can end up shorter than the input.
                if (url != null) {
                    items.add(new NamedValue(url, null));
                }
            }
        }
    }

    private void playAt(PlayListCallback itemCallback, int index) {
        if (ValidationUtils.isNotEmptyCollection(items)) {
            NamedValue item = items.get(index);
            if (item != null) {
                currentItem = item;
                itemCallback.accept(item);
            }
        }
    }
}
