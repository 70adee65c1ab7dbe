package com.obtara.module.room.contract;

import com.jess.arms.mvp.a;

/**
 * 房间公告
 */

public interface RoomNoticeView extends a {
}
