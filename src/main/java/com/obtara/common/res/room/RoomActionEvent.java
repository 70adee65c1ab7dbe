/*
 * Wraps one action string that is set in the constructor and then only read through getAction,
 * with no setter.
 */
package com.obtara.common.res.room;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 房间小窗口动作事件
 */
public class RoomActionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String action;

    public RoomActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
