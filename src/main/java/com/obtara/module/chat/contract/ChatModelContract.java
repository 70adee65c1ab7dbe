/*
 * Chat model-layer type that only extends IModel and declares no methods of its own.
 */
package com.obtara.module.chat.contract;

public interface ChatModelContract extends com.jess.arms.mvp.IModel {
}
