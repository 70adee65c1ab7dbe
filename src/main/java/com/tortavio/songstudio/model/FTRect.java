/*
 * Holds an integer rectangle given by its top-left corner and size, built through the static build
 * factory, whose body a hot-patch redirect may replace.
 */
package com.tortavio.songstudio.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FTRect {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构建一个字符绘签矩形
     */
    public static FTRect build(int x, int y, int w, int h) {
        // When a patch redirect handles this call, its returned rectangle is used and the field
        // assignments below are skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{x, y, w, h}, null, changeQuickRedirect, true, 4479, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, FTRect.class);
        if (proxy.isSupported) {
            return (FTRect) proxy.result;
        }

        FTRect r = new FTRect();
        r.x = x;
        r.y = y;
        r.w = w;
        r.h = h;
        return r;
    }

    /**
     * 矩形的左上角坐标位置x
     */
    public int x;
    /**
     * 矩形的左上角坐标位置y
     */
    public int y;
    /**
     * 矩形的宽度
     */
    public int w;
    /**
     * 矩形的高度
     */
    public int h;
}
