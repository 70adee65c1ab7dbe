/*
 * Reports whether Build.MANUFACTURER equals "Xiaomi", ignoring case.
 */
package com.obtara.module.push.core;

import android.os.Build;

public class VendorUtils {

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

}
