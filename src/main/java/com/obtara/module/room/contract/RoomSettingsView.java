/*
 * Empty type extending the framework's IModel; it declares no members.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IModel;

public interface RoomSettingsView extends IModel {
}
