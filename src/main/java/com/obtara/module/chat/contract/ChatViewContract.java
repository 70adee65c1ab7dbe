/*
 * Chat view-layer type that only extends IView and declares no methods of its own.
 */
package com.obtara.module.chat.contract;

import com.jess.arms.mvp.IView;

public interface ChatViewContract extends com.jess.arms.mvp.IView {
}
