/*
 * Item source a presenter binds to; it delivers items through a PlayListCallback.
 */
package com.obtara.common.sdk.player;

public interface PlayList {
  void detach();

  void setItemListener(PlayListCallback c);

  void bindPresenter(PlayerPresenter presenter);

  NamedValue getCurrent();
}
