/*
 * Declares three static String-returning entry points that hand their path arguments, together
 * with a class-qualified name key, to NativeEngine and return its result; generate takes two
 * paths, the other two take one directory path.
 */
package com.tortavio.songstudio.video;

import com.meituan.robust.ChangeQuickRedirect;

public class HybridResourceTool {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String generate(String pngPath, String zipPath) { return com.tortavio.songstudio.NativeEngine.o(String.class, HybridResourceTool.class, "HybridResourceTool.generate", pngPath, zipPath); }
    public static String generateShareMV(String videoPathDir) { return com.tortavio.songstudio.NativeEngine.o(String.class, HybridResourceTool.class, "HybridResourceTool.generateShareMV", videoPathDir); }
    public static String generatePlaySingMv(String videoPathDir) { return com.tortavio.songstudio.NativeEngine.o(String.class, HybridResourceTool.class, "HybridResourceTool.generatePlaySingMv", videoPathDir); }
}
