/*
 * Playlist provider bound to a controller that exposes its current item and reports via a
 * callback.
 */
package com.obtara.common.sdk.player;

public interface PlayListSource {
     void setController(PlayerController controller);

     PlayListItem getCurrent();

     void refresh();

     void setCallback(PlayListCallback callback);
}
