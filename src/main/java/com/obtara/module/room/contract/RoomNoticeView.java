package com.obtara.module.room.contract;

import com.jess.arms.mvp.IModel;

/**
 * 房间公告
 */

public interface RoomNoticeView extends IModel {
}
