/*
 * Empty interface that only extends the framework's IModel and adds no methods.
 */
package com.obtara.module.room.view;

public interface RoomPlainView extends com.jess.arms.mvp.IModel {
}
