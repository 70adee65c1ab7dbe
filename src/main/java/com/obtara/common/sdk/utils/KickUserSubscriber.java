/*
 * Holds only a static ChangeQuickRedirect field and defines no behaviour.
 */
package com.obtara.common.sdk.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class KickUserSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
}
