package com.obtara.module.play.util;

/**
 * Maps integer play modes to other codes: modeToIndex groups them into indexes, and mapMode turns
 * mode 1 into 101, mode 2 into 201 and anything else into 0.
 */
public class PlayModeUtils {

    public static int modeToIndex(int mode) {
        switch (mode) {
            // Example: modes 0 and 101 both give 1, 102 gives 2, and 1, 2 and 103 give 3; any
            // other mode gives -1.
            case 0:
                return 1;
            case 1:
            case 2:
            case 103:
                return 3;
            case 101:
                return 1;
            case 102:
                return 2;
            default:
                return -1;

        }

    }

    public static boolean isDuet(int mode) {
        return mode == 2;
    }

    public static boolean isSolo(int mode) {
        return mode == 1;
    }

    public static int mapMode(int mode) {
        if (isSolo(mode)) {
            return 101;
        } else if (isDuet(mode)) {
            return 201;
        }
        return 0;
    }
}
