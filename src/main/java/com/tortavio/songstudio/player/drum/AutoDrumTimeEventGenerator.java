/*
 * Forwards generateAutoDrumTimeEvent's twelve arguments to NativeEngine.o and returns the string
 * array that call produces.
 */
package com.tortavio.songstudio.player.drum;

public class AutoDrumTimeEventGenerator {
    /**
     * Along with the arguments, NativeEngine.o receives the String[] result type, this class and a
     * qualified method-name key.
     */
    public static String[] generateAutoDrumTimeEvent(float floatParam, int intParam1, int intParam2, int intParam3, int intParam4, int intParam5, String stringParam1, String stringParam2, String stringParam3, String stringParam4, int intParam6, boolean flag) { return com.tortavio.songstudio.NativeEngine.o(String[].class, AutoDrumTimeEventGenerator.class, "AutoDrumTimeEventGenerator.generateAutoDrumTimeEvent", floatParam, intParam1, intParam2, intParam3, intParam4, intParam5, stringParam1, stringParam2, stringParam3, stringParam4, intParam6, flag); }
}
