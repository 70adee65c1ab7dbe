/*
 * Holds one static Robust ChangeQuickRedirect slot for the room model package; it starts null.
 */
package com.obtara.module.room.mvp.model;

import com.meituan.robust.ChangeQuickRedirect;

public class RoomModelRedirect {
    public static ChangeQuickRedirect changeQuickRedirect;
}
