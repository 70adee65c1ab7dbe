/*
 * Turns integer play types into three-digit type codes and folds raw types or those codes into a
 * small category value. getTypeCode checks the shared changeQuickRedirect patch hook before
 * applying its own rules, while the other methods are plain pure functions.
 */
package com.obtara.module.play.result;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.publish.bean.model.PlayTypes;

public class PlayResultCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSolo(int i) {
        return i == 1;
    }

    public static boolean isDuet(int i) {
        return i == 2;
    }

    public static int getTypeCode(int i) {
        // A supported proxy result means a patch handled the call, and its boxed Integer is
        // returned instead of the rules below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 24273, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Solo and duet are tested first, so 1 gives 101 and 2 gives 201 whatever isCollab
        // returns; a value matching nothing gives 0.
        if (isSolo(i)) {
            return 101;
        }
        if (isDuet(i)) {
            return 201;
        }
        return PlayTypes.isCollab(i) ? 301 : 0;
    }

    // Maps a type or type code to 1, 2 or 3; -1 for anything unknown.
    public static int mapTypeCode(int i) {
        // Raw types are checked before codes: 0 and 6 give 1, while 1 and 2 give 3.
        if (i != 0) {
            if (i != 1 && i != 2) {
                if (i != 6) {
                    switch (i) {
                        case 101:
                            return 1;
                        case 102:
                            // 102 leaves the switch by break and reaches the return 2 below it.
                            break;
                        case 103:
                            return 3;
                        default:
                            switch (i) {
                                case 201:
                                    return 1;
                                case 202:
                                    return 2;
                                case 203:
                                    return 3;
                                default:
                                    return -1;
                            }
                    }
                    return 2;
                }
                return 1;
            }
            return 3;
        }
        return 1;
    }
}
