/*
 * An MVP view that also exposes a lifecycle provider for binding Rx streams.
 */
package com.obtara.module.im.connection;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface ChatView extends com.jess.arms.mvp.IView {

  public LifecycleProvider getLifecycleProvider();
}
