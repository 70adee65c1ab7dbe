/*
 * Serves a play list built from plain strings: addItems appends them, and each setCallback call
 * moves to the next position, wrapping to the start after the last one. The string at that
 * position becomes a PlayListItem, which is stored as the current item and passed to the
 * callback's onFetched. setController and refresh do nothing. Each non-empty method except
 * getCurrent first asks PatchProxy whether a patch handles the call, and returns early if so.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.player.PlayListCallback;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayListSource;
import com.obtara.common.sdk.player.PlayerController;

import java.util.ArrayList;
import java.util.List;

public class StringPlayListSource implements PlayListSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last item passed to a callback; null until the first fetch.
     */
    private PlayListItem current;
    /**
     * Position of current in items; -1 means nothing has been fetched yet.
     */
    private int index = -1;

    private List<String> items = new ArrayList<>();


    @Override
    public void setController(PlayerController playerController) {

    }

    @Override
    public void setCallback(PlayListCallback callback) {
        // When isSupported is true, a patch has handled the call and the normal body is skipped.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 22485, new Class[]{PlayListCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each callback registration advances one step; index starts at -1, so the first one
        // after construction plays position 0.
        fetch(callback, index + 1);
    }

    @Override
    public void refresh() {

    }

    @Override
    public PlayListItem getCurrent() {
        return current;
    }

    public void addItems(ArrayList<String> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 22490, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends, so duplicates are kept and the positions of existing items do not change.
        this.items.addAll(items);
    }

    private void fetch(PlayListCallback callback, int startIndex) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(startIndex)}, this, changeQuickRedirect, false, 22491, new Class[]{PlayListCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: with three items and index 2, startIndex 3 becomes 3 % 3 = 0, so playback
        // returns to the first string.
        this.index = wrapIndex(startIndex);
        // At least one string must have been added first, because wrapIndex returns 0 for an empty
        // list.
        PlayListItem item = new PlayListItem(items.get(index), null);
        current = item;
        callback.onFetched(item);
    }

    // Wraps the index around the list; negative values go to the last item
    private int wrapIndex(int i) {
        // A patched call supplies the wrapped value itself, and the code below is not run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 22492, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (items == null || items.size() == 0) {
            return 0;
        }
        if (i < 0) {
            return items.size() - 1;
        }
        return i % items.size();
    }
}
