/*
 * Exposes the application Context obtained from ArmsUtils, plus a shared initialized flag starting
 * false.
 */
package app.arms.util;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

public class AppContext {


    public static boolean initialized = false;

    public static Context getContext() {
        return ArmsUtils.getContext();
    }
}
