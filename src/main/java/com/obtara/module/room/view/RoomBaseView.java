/*
 * Empty interface that only extends the framework's IModel and adds no methods.
 */
package com.obtara.module.room.view;

public interface RoomBaseView extends com.jess.arms.mvp.IModel {
}
