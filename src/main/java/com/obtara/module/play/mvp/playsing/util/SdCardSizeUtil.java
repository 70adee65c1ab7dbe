/*
 * Measures free space on external storage in megabytes. hasEnoughSpace first calls
 * isSdCardMounted, then calls getAvailableSizeMb on the external storage root. Free space stays 0
 * when storage is not mounted, and getAvailableSizeMb also returns 0 for a null path or a failed
 * stat, so in all those cases the answer is false.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.os.Environment;
import android.os.StatFs;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SdCardSizeUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag;

    static {
        new SdCardSizeUtil();
    }

    public SdCardSizeUtil() {
        tag = "SDCardSizeUtil";
    }

    public static boolean isSdCardMounted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 23313, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the exact state string "mounted" passes; read-only and every other state return
        // false.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static long getAvailableSizeMb(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 23314, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        } else if (filePath == null) {
            return 0;
        } else {
            try {
                StatFs fsInfo = new StatFs(filePath);
                // The block size is widened to long before multiplying, so large volumes cannot
                // overflow int. Integer division truncates: 4096-byte blocks × 1,000 free =
                // 4,096,000 bytes, which gives 3 MB.
                return (((long) fsInfo.getBlockSize()) * fsInfo.getAvailableBlocks()) / 1048576;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static boolean hasEnoughSpace(int needSpace) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(needSpace)}, null, changeQuickRedirect, true, 23315, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long availableSpare = 0;
        if (isSdCardMounted()) {
            availableSpare = getAvailableSizeMb(Environment.getExternalStorageDirectory().getPath());
            CLog.d("剩余空间", "availableSpare = " + availableSpare);
        }
        // needSpace is in MB and must be strictly below the free space: asking for 100 with
        // exactly 100 free returns false.
        if (availableSpare <= ((long) needSpace)) {
            return false;
        }
        return true;
    }
}
