/*
 * Holds an ordered list of items built from paths and serves them one at a time through the
 * PlayListSource callback, wrapping to the first after the last. Each setCallback call advances
 * currentIndex, hands the item there to the callback and records it as current. setController and
 * refresh do nothing.
 */
package com.obtara.common.sdk.utils.playlist;

import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager implements PlayListSource {
    private List<PlayListItem> items        = new ArrayList<>();

    private PlayListItem       current      = null;
    /**
     * Starts at -1 so the first setCallback loads index 0.
     */
    private int                currentIndex = -1;

    @Override
    public void setController(PlayerController controller) {
    }

    @Override
    public void setCallback(PlayListCallback callback) {
        // Example: 3 items and currentIndex 2 give 3, not below 3, so 0; an empty list gives 0 and
        // fetches nothing, yet currentIndex still becomes 0.
        int nextIndex = currentIndex + 1;
        nextIndex = nextIndex < (CommonUtils.isEmptyCollection(items) ? 0 : items.size()) ? nextIndex :
                            0;

        loadItemAt(callback, nextIndex);
        currentIndex = nextIndex;
    }

    /**
     * Leaves current and currentIndex as they were.
     */
    public void clearPlaylist() {
        if (CommonUtils.isNotEmpty(items)) {
            items.clear();
        }
    }

    @Override
    public PlayListItem getCurrent() {
        return current;
    }

    private void loadItemAt(PlayListCallback callback, int nextIndex) {
        if (CommonUtils.isNotEmpty(items)) {
                // The assignment inside the argument stores current before the callback runs.
                callback.onFetched((current = items.get(nextIndex)));
        }
    }

    public void addItems(ArrayList<String> pathList) {
        if (CommonUtils.isNotEmpty(pathList)) {
            for (String toPlay : pathList) {
                // Each path becomes an item with null as its second argument, appended after any
                // existing items.
                items.add(PlaylistItemFactory.createItem(toPlay, null));
            }
        }
    }

    @Override
    public void refresh() {
    }
}
