/*
 * Declares an abstract binding that takes a PkModel and yields a RoomPlainView.
 */
package com.obtara.module.room.di.module;

import com.obtara.module.room.mvp.model.PkModel;
import com.obtara.module.room.view.RoomPlainView;

/**
 * Description : PK的Module类
 */

public abstract class PkModule {

    abstract RoomPlainView bindPkModel(PkModel model);
}
