package com.tortavio.utils;

public class Gao {
    public static int jflag;

    public static native String o(String str);

    /**
     * Returns jflag as stored; nothing in this class assigns it.
     */
    public static int getFlag() {
        return jflag;
    }

    public static void test() {
        System.out.println(o("http://"));
    }
}
