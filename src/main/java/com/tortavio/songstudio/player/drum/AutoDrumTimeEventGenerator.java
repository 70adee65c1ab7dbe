package com.tortavio.songstudio.player.drum;

public class AutoDrumTimeEventGenerator {
    /**
     * Implemented in native code, so its library must be loaded before the first call.
     */
    public static native String[] generateAutoDrumTimeEvent(float floatParam, int intParam1, int intParam2, int intParam3, int intParam4, int intParam5, String stringParam1, String stringParam2, String stringParam3, String stringParam4, int intParam6, boolean flag);
}
