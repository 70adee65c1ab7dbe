/*
 * Empty interface that extends IModel and declares no members of its own.
 */
package com.obtara.module.play.mvp.view;

import com.jess.arms.mvp.IModel;

public interface RecordBaseView extends IModel {
}
