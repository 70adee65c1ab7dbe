/*
 * Receives an item from a PlayList; DefaultPlayerPresenter opens the item's name as a URI.
 */
package com.obtara.common.sdk.player;

public interface PlayListCallback {
  void accept(NamedValue value);
}
