/*
 * Wraps a name and an arbitrary object into a new PlayListItem, passing both unchanged.
 */
package com.obtara.common.sdk.utils.playlist;

import com.obtara.common.sdk.player.PlayListItem;

public class PlaylistItemFactory {

    public static PlayListItem createItem(String itemName, Object uriPlication) {
        return new PlayListItem(itemName,uriPlication);
    }

}
