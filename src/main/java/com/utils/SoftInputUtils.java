package com.utils;

/**
 * The soft keyboard's state as KeyboardResultReceiver hears it from the input method.
 */
final class SoftInputUtils {

    private SoftInputUtils() {
    }

    /** The input method reports the keyboard hidden; nothing in the app waits on that. */
    static void onSoftInputHidden() {
    }
}
