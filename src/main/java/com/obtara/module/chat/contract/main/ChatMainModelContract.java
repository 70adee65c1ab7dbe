/*
 * Marker model contract for the chat main screen, adding nothing to IModel.
 */
package com.obtara.module.chat.contract.main;

import com.jess.arms.mvp.IModel;

public interface ChatMainModelContract extends IModel {

}
