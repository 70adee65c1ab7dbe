package com.tortavio.songstudio.video;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Static bridges into native code. Each call takes file paths and returns a String built natively.
 */
public class HybridResourceTool {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native String generate(String pngPath, String zipPath);
    public static native String generateShareMV(String videoPathDir);
    public static native String generatePlaySingMv(String videoPathDir);
}
