/*
 * Lazily creates one shared Singleton on the first getInstance call and returns that same object
 * on every later call.
 */
package com.obtara.common.sdk.utils.global;

import java.util.ArrayList;

public class Singleton {

    public static boolean enabled;
    private static Singleton instance;

    public Singleton() {
        new ArrayList<>(20);
    }


    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

}
