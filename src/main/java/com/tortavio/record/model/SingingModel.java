/*
 * Four singing modes with no attached data.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum SingingModel {
    SOLO, DUET, MORE, JOIN;

    public static ChangeQuickRedirect changeQuickRedirect;
}
