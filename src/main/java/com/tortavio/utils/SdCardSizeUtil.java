/*
 * Reports whether external storage is mounted and how many whole megabytes are free at a path, and
 * combines the two into a check against a reserve given in megabytes. Each static method first
 * offers its call to the Robust patch proxy and returns the patched value when the proxy supports
 * it; otherwise it runs its own body.
 */
package com.tortavio.utils;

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
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6357, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /** Available space at the given path in megabytes. */
    public static long getAvailableSize(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 6359, new Class[]{String.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        // A null path gives 0, the same result as a path StatFs cannot read.
        if (path == null) {
            return 0;
        }
        try {
            StatFs localStatFs = new StatFs(path);
            long blockSize = localStatFs.getBlockSize();
            // blockSize is a long, so the int block count is widened before the multiply and
            // cannot overflow int; the division by 1024 * 1024 floors, e.g. 3000 blocks of 4096
            // bytes is 12,288,000 bytes, which gives 11 MB.
            return (localStatFs.getAvailableBlocks() * blockSize) / 1048576;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean hasEnoughSpace(int preserveSpace) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(preserveSpace)}, null, changeQuickRedirect, true, 6361, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        long now = 0;
        if (isSdCardMounted()) {
            now = getAvailableSize(Environment.getExternalStorageDirectory().getPath());
            CLog.d("剩余空间", "availableSpare = " + now);
        }
        // The comparison is strict, and an unmounted card leaves now at 0, so it fails any reserve
        // of zero or more.
        return now > ((long) preserveSpace);
    }
}
