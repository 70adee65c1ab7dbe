/*
 * Marker view contract for the chat main screen, adding nothing to IView.
 */
package com.obtara.module.chat.contract.main;

import com.jess.arms.mvp.IView;

public interface ChatMainViewContract extends IView {

}
