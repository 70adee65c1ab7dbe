/*
 * Holds a public static int flag, read back by getFlag, and a method o that passes its string to
 * NativeEngine.o.
 */
package com.tortavio.utils;

public class Gao {
    public static int jflag;

    /**
     * Besides the string, the call passes String.class, this class and the literal "Gao.o", and
     * returns the String that NativeEngine.o gives back.
     */
    public static String o(String str) { return com.tortavio.songstudio.NativeEngine.o(String.class, Gao.class, "Gao.o", str); }

    public static int getFlag() {
        return jflag;
    }

    public static void test() {
        System.out.println(o("http://"));
    }
}
