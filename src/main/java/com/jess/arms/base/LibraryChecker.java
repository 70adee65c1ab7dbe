/*
 * Checks once, when this class is first loaded, whether optional libraries are on the classpath.
 * It looks up one known class from each library and keeps the answers as constant flags.
 */
package com.jess.arms.base;

public class LibraryChecker {
    public static final boolean hasSnackbar;
    public static final boolean hasSimpleEventBus;
    public static final boolean hasGreenrobotEventBus;
    public static final boolean hasAutoLayout;

    private static boolean isClassPresent(String className) {
        try {
            // Class.forName also initializes the class it finds; a missing class yields false
            // instead of an exception.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    static {
        hasAutoLayout = isClassPresent("com.zhy.autolayout.AutoLayoutInfo");
        hasSnackbar = isClassPresent("com.google.android.material.snackbar.Snackbar");
        isClassPresent("com.bumptech.glide.Glide");
        hasSimpleEventBus = isClassPresent("org.simple.eventbus.EventBus");
        hasGreenrobotEventBus = isClassPresent("org.greenrobot.eventbus.EventBus");
    }
}
