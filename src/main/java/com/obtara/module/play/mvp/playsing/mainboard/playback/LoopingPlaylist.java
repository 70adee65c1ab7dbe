/*
 * Holds a list of URLs. Each time a listener is set, it moves one position forward, wrapping past
 * the end, and hands that item to the listener as a NamedValue.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playback;

import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayList;
import com.obtara.common.sdk.player.PlayerPresenter;

import java.util.ArrayList;
import java.util.List;

public class LoopingPlaylist implements PlayList {
    private List<String> items = new ArrayList<>();

    private int index;
    private NamedValue currentItem;

    @Override
    public void setItemListener(PlayListCallback itemCallback) {
        // The index starts at 0, so the first call plays position 1, not 0. With three items,
        // calls go 1, 2, 0, 1. At least one URL must have been added first, because on an empty
        // list wrapIndex gives 0 and get(0) throws.
        playAt(itemCallback, index + 1);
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

    public void setSongs(ArrayList<String> urls) {
        // URLs accumulate across calls, since nothing is cleared.
        items.addAll(urls);
    }

    private void playAt(PlayListCallback itemCallback, int i) {
        index = wrapIndex(i);
        String url = items.get(index);
        currentItem = new NamedValue(url, null);
        itemCallback.accept(currentItem);
    }

    private int wrapIndex(int i) {
        if (items != null && items.size() != 0) {
            // A negative index maps to the last item. Other values wrap by modulo, so 5 with 3
            // items gives 2.
            if (i < 0) {
                return items.size() - 1;
            }
            return i % items.size();
        } else {
            return 0;
        }
    }
}
